package de.hu.wbi.textmining.ie.relations;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import monq.clifj.Commandline;
import monq.clifj.CommandlineException;
import monq.clifj.LongOption;
import monq.clifj.Option;
import monq.jfa.AbstractFaAction;
import monq.jfa.CharSource;
import monq.jfa.CompileDfaException;
import monq.jfa.Dfa;
import monq.jfa.DfaRun;
import monq.jfa.Nfa;
import monq.jfa.ReSyntaxException;
import monq.jfa.ReaderCharSource;
import monq.jfa.actions.Hold;
import monq.jfa.actions.MapProvider;
import monq.jfa.actions.Printf;
import monq.jfa.actions.Run;
import monq.net.DfaRunService;
import monq.net.FilterServiceFactory;
import monq.net.Service;
import monq.net.ServiceCreateException;
import monq.net.ServiceFactory;
import monq.net.TcpServer;

/**
 * This is an implementation of a simple Co-Occurence Algorithm. It pairs the
 * named entities mentioned within the same context element and appends a
 * &lt;relation&gt; element for every pair at the end of that context.
 * 
 * For a sentence like
 * 
 * <pre>
 * &lt;sentence&gt;this blabla &lt;protein&gt;Protein1&lt;/protein&gt;. But you don't want
 * &lt;protein&gt;Protein2&lt;/protein&gt; &lt;protein&gt;Protein3&lt;/protein&gt;&lt;/sentence&gt;
 * </pre>
 * 
 * a relation element is added for each pair of different entities found in it.
 * 
 * <p>This program can read arbitrary XML input, but the necessary named
 * entities in it have to be tagged, and the XML tag to indicate the context has
 * to be given as commandline parameter.
 * </p>
 * 
 * <p>If the -p commandline argument is given, it serves the
 * service as TCP server.</p>
 */
public class CoOccurrenceFilter
{
	/**
	 * The jfa Implementation of this filter.
	 */
	public Dfa myDFA;

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param neClassLabel1
	 *            XML tag of the first entity class, e.g. &lt;protein&gt;Foo&lt;/protein&gt;.
	 * @param neClassLabel2
	 *            XML tag of the second entity class.
	 * @param context
	 *            XML tag enclosing the context of the entities.
	 */
	public CoOccurrenceFilter(String neClassLabel1, String neClassLabel2, String context)
			throws CompileDfaException, IOException, ReSyntaxException
	{
		// Each hold marks where an element began, so the actions can locate it within the
		// collected text.
		Hold holdSurroundingElement = new Hold();
		Hold holdUniprot1 = new Hold();
		Hold holdUniprot2 = new Hold();
		Nfa nfa;
		// For one shared class, only class-1 patterns are registered, so every entity lands in the
		// class-1 lists and is paired within them.
		if ( neClassLabel1.equals(neClassLabel2) )
		{
			// Read by StartSearchingAction when the context closes, so it must be set before any
			// run starts.
			differentClasses = false;
			nfa = //
				new Nfa(// Pattern es wird kopiert
					"<" + context,
						new Run(
								holdSurroundingElement, 
								new StartContextAction(), 
								new Printf("<"+context))).or(
								
					// Pattern und Run jeweils eigene
					"<"+neClassLabel1,
							new Run(holdUniprot1,
							new InUniprot1Action())).or(							
					"</"+neClassLabel1+">", 
						new StoreUniprot1PositionAction(holdUniprot1)).or(							
					"</"+context+">", 
						new StartSearchingAction(holdSurroundingElement));
		}
		else
		{
			differentClasses = true;
		nfa = //
			new Nfa(// Pattern es wird kopiert
				"<" + context,
					new Run(
							holdSurroundingElement, 
							new StartContextAction(), 
							new Printf("<"+context))).or(
							
				// Pattern und Run jeweils eigene
				"<"+neClassLabel1,
						new Run(holdUniprot1,
						new InUniprot1Action())).or(							
				"</"+neClassLabel1+">", 
					new StoreUniprot1PositionAction(holdUniprot1)).or(							
				"<"+neClassLabel2,
					new Run(holdUniprot2,
					new InUniprot2Action())).or(							
				"</"+neClassLabel2+">", 
					new StoreUniprot2PositionAction(holdUniprot2)).or(
				"</"+context+">", 
					new StartSearchingAction(holdSurroundingElement));
			}
		// Text that matches no pattern is copied to the output unchanged.
		myDFA = nfa.compile(DfaRun.UNMATCHED_COPY);
	}

	/**
	 * Tell us that we are in UniProt1
	 */
	public class InUniprot1Action extends AbstractFaAction
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see monq.jfa.FaAction#invoke(StringBuffer, int,
		 * monq.jfa.DfaRun)
		 */
		public void invoke(StringBuffer yytext, int start, DfaRun dr)
		{
			try
			{
				// Requires clientData to be a MapProvider, as createRun sets it. Otherwise the
				// cast fails and the action only logs the error.
				Map m = ((MapProvider) dr.clientData).getMap();
				m.put("inUniProt1", "true");
			}
			catch (ClassCastException cce)
			{
				System.err.println("CCE in InUniProtAction");
				cce.printStackTrace();
			}
		}
	}
	
	/**
	 * Tell us that we are in UniProt2
	 */
	public class InUniprot2Action extends AbstractFaAction
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see monq.jfa.FaAction#invoke(StringBuffer, int,
		 * monq.jfa.DfaRun)
		 */
		public void invoke(StringBuffer yytext, int start, DfaRun dr)
		{
			try
			{
				Map m = ((MapProvider) dr.clientData).getMap();
				m.put("inUniProt2", "true");
			}
			catch (ClassCastException cce)
			{
				System.err.println("CCE in InUniProtAction");
				cce.printStackTrace();
			}
		}
	}	
	
	/**
	 * Called at the end of an entity of the first class; stores its start and
	 * end positions within the collected context.
	 */
	public class StoreUniprot1PositionAction extends AbstractFaAction
	{

		Hold entrypoint;

		public StoreUniprot1PositionAction(Hold h)
		{
			entrypoint = h;
		}
		public void invoke(StringBuffer yytext, int start, DfaRun dr)
		{
			// Hier koennte yytext gemarkert werden,
			// so dass es dann vom Context ausgegeben wird
			try
			{
				Map m = ((MapProvider) dr.clientData).getMap();

				// here we asume that a pair of startPositions and
				// endPositions exist
				Vector eps;
				if (m.containsKey("endPositions1"))
				{
					eps = (Vector) m.get("endPositions1");
				}
				else
					eps = new Vector();
				// The end is the current length of the collected text, taken when the closing
				// entity tag is matched.
				eps.add(new Integer(yytext.length())); // TODO: hier evtl
														// falsch
				m.put("endPositions1", eps);

				Vector sps;
				if (m.containsKey("startPositions1"))
				{
					sps = (Vector) m.get("startPositions1");
				}
				else
					sps = new Vector();
				// The start is the position the hold recorded at the opening entity tag.
				sps.add(new Integer(entrypoint.getStart(dr)));
				m.put("startPositions1", sps);

				// remember, that we found this class
				Integer ups = (Integer) m.get("class1InSentence");
				if (ups == null)
				{
					m.put("class1InSentence", new Integer(1));
				}
				else
				{
					m.put("class1InSentence", new Integer(1 + ups.intValue()));
				}

				// we are no longer inside the entity
				m.remove("inUniProt1");
			}
			catch (ClassCastException cce)
			{
				System.err.println("CCE in StoreUniprotPositionAction");
				cce.printStackTrace();
			}
		}
	}

	/**
     * Called at the end of an entity of the second class; stores its start and
     * end positions within the collected context.
     */
    public class StoreUniprot2PositionAction extends AbstractFaAction
    {

        Hold entrypoint;

        public StoreUniprot2PositionAction(Hold h)
        {
            entrypoint = h;
        }
        public void invoke(StringBuffer yytext, int start, DfaRun dr)
        {
            // Hier koennte yytext gemarkert werden,
            // so dass es dann vom Context ausgegeben wird
            try
            {
                Map m = ((MapProvider) dr.clientData).getMap();

                // here we asume that a pair of startPositions and
                // endPositions exist
                Vector eps;
                if (m.containsKey("endPositions2"))
                {
                    eps = (Vector) m.get("endPositions2");
                }
                else
                    eps = new Vector();
                eps.add(new Integer(yytext.length())); // TODO: hier evtl
                                                        // falsch
                m.put("endPositions2", eps);

                Vector sps;
                if (m.containsKey("startPositions2"))
                {
                    sps = (Vector) m.get("startPositions2");
                }
                else
                    sps = new Vector();
                sps.add(new Integer(entrypoint.getStart(dr)));
                m.put("startPositions2", sps);

                // remember, that we found this class
                Integer ups = (Integer) m.get("class2InSentence");
                if (ups == null)
                {
                    m.put("class2InSentence", new Integer(1));
                }
                else
                {
                    m.put("class2InSentence", new Integer(1 + ups.intValue()));
                }

                // we are no longer inside the entity
                m.remove("inUniProt2");
            }
            catch (ClassCastException cce)
            {
                System.err.println("CCE in StoreUniprotPositionAction");
                cce.printStackTrace();
            }
        }
    }
	
	/**
	 * Starting a new sentence. There is room for improvements
	 */
	public class StartContextAction extends AbstractFaAction
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see monq.jfa.FaAction#invoke(StringBuffer, int,
		 * monq.jfa.DfaRun)
		 */
		public void invoke(StringBuffer yytext, int start, DfaRun dr)
		{
			// Hier koennte das yytext gemarkert werden,
			// so dass es dann vom Context ausgegeben wird,
			// das fuer jeden EN eigene Sentence jeweils
			// ausgegeben wird - sobald wir beim openTag sind,
			// also nicht hier
			dr.collect = true;

			try
			{
				Map m = ((MapProvider) dr.clientData).getMap();

				m.remove("endPositions1");
				m.remove("startPositions1");
				m.remove("endPositions2");
				m.remove("startPositions2");
				m.remove("inUniProt1");
				m.remove("inUniProt2");				
				m.remove("class1InSentence");
				m.remove("class2InSentence");
			}
			catch (ClassCastException cce)
			{
				System.err.println("CCE in StartPPIingAction");
				cce.printStackTrace();
			}
		}
	}

	/**
	 * This searchs in the yytext of the complete context after pairs with
	 * startPositions/endPositions from the UniProt Program
	 * 
	 * For different classes, every entity of the first class is paired with
	 * all the entities of the second class; for the same class, every entity
	 * is paired with all the differently named entities after it.
	 */
	public class StartSearchingAction extends AbstractFaAction
	{

		Hold entrypoint;

		public StartSearchingAction(Hold h)
		{
			entrypoint = h;
		}

		public void invoke(StringBuffer yytext, int start, DfaRun dr)
		{
		    try
			{
                Map m = ((MapProvider) dr.clientData).getMap();
				
				if ( CoOccurrenceFilter.this.differentClasses )
				{
	                // Both classes must occur; if only one class is present, nothing is appended.
	                if (   m.containsKey("class1InSentence")
	                        && m.containsKey("class2InSentence"))
	                {
	                    Vector startsOfClass1 = (Vector) m.get("startPositions1");
	                    Vector startsOfClass2 = (Vector) m.get("startPositions2");
	                    Vector endsOfClass1 = (Vector) m.get("endPositions1");
	                    Vector endsOfClass2 = (Vector) m.get("endPositions2");
	
	                    // pairing: this is brute-force, could maybe be
						// improved. Not that we need to...
	                    for (int index1 = 0; index1 < startsOfClass1.size(); index1++)
	                    {
	                        for (int index2 = 0; index2 < startsOfClass2.size(); index2++)
	                        {
	                            String name1 = yytext.substring(((Integer) startsOfClass1.get(index1)).intValue(), ((Integer) endsOfClass1.get(index1)).intValue());
	                            String name2 = yytext.substring(((Integer) startsOfClass2.get(index2)).intValue(), ((Integer) endsOfClass2.get(index2)).intValue());
	                            System.err.println("% Found Co-Occ: " + name1
	                                    + " / " + name2);
	                            // Relations are appended to the collected text, so they are
	                            // written out together with this context.
	                            yytext.append("<relation>" + name1 + name2
	                                    + "</relation>");
	                        }
	                    }
	                }
				}
				else
				{
				   // If the counter key is present, the position lists exist as well, since all
				   // three are stored together.
				   if (   m.containsKey("class1InSentence") )
			       {   
				   		// TODO: a) Flip subject and object??
				   		// Therefore, second loop is needed
						Vector startsOfClass1 = (Vector) m.get("startPositions1");
		                Vector endsOfClass1 = (Vector) m.get("endPositions1");
		
		                // pairing: this is brute-force, could maybe be
						// improved. Not that we need to...
		                for (int index1 = 0; index1 < startsOfClass1.size() - 1; index1++)
		                {
		                    for (int index2 = index1 + 1; index2 < startsOfClass1.size(); index2++)
		                    {
		                        // TODO: b) create different relations for 1->2 and 1->3!
		                        String name1 = yytext.substring(((Integer) startsOfClass1.get(index1)).intValue(), ((Integer) endsOfClass1.get(index1)).intValue());
		                        String name2 = yytext.substring(((Integer) startsOfClass1.get(index2)).intValue(), ((Integer) endsOfClass1.get(index2)).intValue());
		                        // Two mentions with the same text are not paired.
		                        if ( !name1.equals(name2) )
		                       		yytext.append("<relation>" + name1 + name2 + "</relation>");
		                    }
		                }					   
			       }
				}
				
				// Cleared here as well as at context start, so entities outside any context do not
				// carry over.
				m.remove("endPositions1");
				m.remove("startPositions1");
				m.remove("endPositions2");
				m.remove("startPositions2");
				m.remove("inUniProt1");
				m.remove("inUniProt2");				
				m.remove("class1InSentence");
				m.remove("class2InSentence");				
			}
			catch (ClassCastException cce)
			{
				System.err.println("CCE in StartSearchingAction");
				cce.printStackTrace();
			}
			catch (Exception e)
			{
			    e.printStackTrace();
			}
			// Reached even after an exception, so collecting always stops at the end of the
			// context.
			dr.collect = false;
		}
	}

	/**
	 * Creates a new DfaRun instance for co-occurrence annotation enriching the
	 * given input stream.
	 * 
	 * @param in
	 *            The text data as given InputStream.
	 * @return An instance of a DfaRun object that can be used for filtering
	 *         the input data.
	 */
	public DfaRun createRun(InputStream in)
	{
		final CharSource cs = new ReaderCharSource(in);
		final DfaRun r = new DfaRun(myDFA);
		r.setIn(cs);
		r.clientData = new MapProvider()
		{
			Map m = new HashMap();

			public Map getMap()
			{
				return m;
			}
		};
		return r;
	}

	/**
	 * Creates a new Service that can be used as TCP or UNIX socket server.
	 * 
	 * @param in
	 *            InputStream used by the service.
	 * @param out
	 *            OutputStream used by the service.
	 * @param param
	 *            Not (yet) used.
	 * @return A new Service to be used.
	 */
	public Service createService(InputStream in, OutputStream out, Object param)
	{
		DfaRun r = createRun(in);
		return new DfaRunService(r, new PrintStream(out));
	}

	/**
	 * Get the DFA compiled for this filter.
	 * 
	 * @return A DFA (finite automaton) that can be used for own implementation of
	 *         the creation of runs.
	 */
	public Dfa getDfa()
	{
		return myDFA;
	}

	/**
	 * Main entry point of this filter program. This program can either be
	 * called as commandline program in StandAlone mode, or as TCP socket
	 * server. For further information, see the CLIFJ documentation.
	 * 
	 * @param argv
	 *            Commandline parameters.
	 */
	public static void main(String[] argv) throws CommandlineException,
			ReSyntaxException, IOException, CompileDfaException, Exception
	{
		// Evaluate Commandline
		Commandline cmd = new Commandline(System.getProperty("argv0",
				"CoOccurrenceFilter"),
				"Annotates text with co-occurrences of entities from given classes\n"
						+ "Pre-conditions:\n"
						+ "- necessary named entitites have to be tagged,\n"
						+ "- markup for the context (e.g. abstract, sentence, etc.) is mandatory");
		// The port is limited to 0 to 65535 by Character.MAX_VALUE.
		cmd.addOption(new LongOption("-p", "port",
				"go into server mode on this port", 1,
				1, 0l, Character.MAX_VALUE, null));
		// Both classes default to the same tag, which selects the single-class pairing.
		cmd.addOption(new Option("-1", "string",
				"XML element tag for the first named entities' class label",
				1, 1, new String[] {"z:protein"}));
		cmd.addOption(new Option("-2", "string",
				"XML element tag for the second named entities' class label",
				1, 1, new String[] {"z:protein"}));				

		cmd.addOption(new Option("-c", "string",
				"XML element tag specifying the context",
				1, 1, new String[] {"sentence"}));
		
		try
		{
			cmd.parse(argv);
		}
		catch (CommandlineException ce)
		{
			System.err.println(ce.getMessage());
			// Invalid options end the program with exit code 1.
			System.exit(1);
		}

		// Create filter for given named entities
		CoOccurrenceFilter filter = new CoOccurrenceFilter(
				(String) cmd.getValue("-1"), (String) cmd.getValue("-2"), 
				(String) cmd.getValue("-c"));

		// Switch between socket server and stdin/stdout
		if (cmd.available("-p"))
		{
			// Safe to cast because the option range already fits in an int.
			int port = (int) cmd.getLongValue("-p", 0);
			FilterServiceFactory fsf = new FilterServiceFactory(
					new CoOccurrenceFilterServiceFactory(cmd));
			TcpServer s = new TcpServer(port, fsf);
			s.setLogging(System.err);
			s.serve();
		}
		else
		{
			DfaRun r = filter.createRun(System.in);
			r.filter(System.out);
		}
	}

	/**
	 * A ServiceFactory for the CoOccurrenceFilter.
	 */
	private static class CoOccurrenceFilterServiceFactory implements
			ServiceFactory
	{
		Commandline cmd;

		public CoOccurrenceFilterServiceFactory(Commandline cmd)
		{
			this.cmd = cmd;
		}

		public Service createService(InputStream in, OutputStream out,
				Object param) throws ServiceCreateException
		{
			// Checked exceptions from building the filter are wrapped, so the server can report a
			// failed connection.
			try
			{
				CoOccurrenceFilter myFilter = new CoOccurrenceFilter(
						(String) cmd.getValue("-1"),
						(String) cmd.getValue("-2"),
						(String) cmd.getValue("-c"));
				DfaRun dr = myFilter.createRun(in);
				return new DfaRunService(dr, new PrintStream(out));
			}
			catch (IOException ioe)
			{
				throw new ServiceCreateException(ioe);
			}
			catch (ReSyntaxException ioe)
			{
				throw new ServiceCreateException(ioe);
			}
			catch (CompileDfaException ioe)
			{
				throw new ServiceCreateException(ioe);
			}
		}
	}

	/**
	 * This boolean indicates whether the two entity classes which form the
	 * relation are different - and thus, whether the case should be handled
	 * differently
	 */
	public boolean differentClasses = true;
}
