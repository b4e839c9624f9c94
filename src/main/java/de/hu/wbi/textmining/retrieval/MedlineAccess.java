/*
 * Rewrites a character stream so that each query element becomes a MedlineCitationSet XML block
 * built from a Lucene index search. The compiled DFA copies unmatched text through. The start tag
 * switches the run into collecting mode. The closing tag hands the collected text to
 * StartQueryParsingAction, which strips the tags, turns semicolons into spaces and calls
 * medlineSearch, whose hits convertToXML renders. The index directory lives in the static
 * fIndexDir, which every constructor call sets, so all instances search the directory given most
 * recently. main either filters standard input to standard output or serves the filter over TCP,
 * building a new instance per connection.
 */
package de.hu.wbi.textmining.retrieval;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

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

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * This class implements a JFA filter which replaces &lt;query&gt;searchterms&lt;/query&gt; with Medline abstracts.
 *
 */
public class MedlineAccess
    implements ServiceFactory {

	private static String MEDLINE_INDEX_DIR = "/daten/medline/simpleindex/"; 

	private static String MEDLINE_XML_DIR = "/daten/medline/xml/"; 

	/**
	 * Each query term is matched against all of these fields in medlineSearch, and a hit in any
	 * one of them counts for that term.
	 */
	private static final String [] QUERY_FIELDS = { "ID", "ABS", "TITLE" };
	
	/**
	 * Filled only by readIndex: each key is the trimmed text before the first tab of a line, and
	 * each value is the whole line.
	 */
	private static HashMap fIndexMap;
	// defines the dfa that will do the main job

    private Dfa myDFA;
    /**
     * Static, so it is shared by every instance and by the nested factory; each new MedlineAccess
     * overwrites it.
     */
    private static String fIndexDir;				// variable to hold the directory of the index

    public MedlineAccess(String filename)
        throws IOException, ReSyntaxException, CompileDfaException {
		fIndexDir=filename;
        // define the element tag to look for
        String elementTagName = "query";
        // define a place to store intermediate result
        Hold holdSurroundingElement = new Hold();
        // Run executes its actions in order when the start tag matches: the Hold, then switching
        // on collecting, then a Printf that puts the start text back so the collected text still
        // begins with the tag that the closing-tag action strips.
        Nfa nfa = new Nfa("<" + elementTagName,
                          new Run(holdSurroundingElement,
                                  new StartContextAction(),
                                  new Printf("<" + elementTagName))
                ).or("</" + elementTagName + ">",
                     new StartQueryParsingAction(holdSurroundingElement));

        // UNMATCHED_COPY passes any text that matches neither pattern to the output unchanged.
        myDFA = nfa.compile(DfaRun.UNMATCHED_COPY);
    }



    /**
     * Turns on collecting, so text after the start tag piles up in the run's buffer instead of
     * being written out, until the closing-tag action turns it off.
     */
    public class StartContextAction extends AbstractFaAction {
        public void invoke(StringBuffer yytext, int start, DfaRun dr) {
            dr.collect = true;
        }
    }

    /**
     * replaces the query element with the Medline citations matching
     * its search terms
     */
    public class StartQueryParsingAction extends AbstractFaAction {
        Hold entrypoint;
        public StartQueryParsingAction(Hold h) {
            entrypoint = h;
        }
        /**
         * Receives the collected text from the start tag through the closing tag. Example:
         * "<query>p53;apoptosis</query>" is cut to "p53;apoptosis", the semicolon becomes a space,
         * and medlineSearch receives "p53 apoptosis". The buffer is emptied before the result is
         * appended, so the whole element is replaced. If the search throws, the stack trace is
         * printed and the element is replaced by nothing.
         */
        public void invoke(StringBuffer yytext, int start, DfaRun dr) {
            String query = yytext.toString();
    		query=query.replaceAll("^.*<query>","");
    		query=query.replaceAll("</query.*$","").trim();
    		
    		query.split(";");
    		yytext.setLength(0);
			String s = "";
			query=query.replaceAll(";"," ");
			try {
				s=medlineSearch(query);
				} catch (IOException e) {	e.printStackTrace();
				} catch (ParseException e) {e.printStackTrace();}		
            yytext.append(s);
            // Ends collecting so that text after this element is copied straight through again.
            dr.collect = false;
        }

   		private String searchLucene(String query) throws IOException, ParseException {
   			String s="";
   	        Directory fsDir = FSDirectory.getDirectory(fIndexDir, false);
   	        IndexSearcher is = new IndexSearcher(fsDir);
   			Query q = QueryParser.parse(query,"ID", new StandardAnalyzer());
   	        Hits hits = is.search(q);
   	        
   	        for (int i = 0; i < hits.length(); i++) {
   				Document doc = hits.doc(i);
   				s+=doc.get("RAW");
   	        }
            	            
   			return s;
   		}
    }

    /**
     * create a new dfaRun based on the this filter
     *
     * @param in input stream where the filter should take its input from
     */
    public DfaRun createRun(InputStream in) {
        // Each call gets its own character source and DfaRun over the one compiled DFA held by
        // this instance.
        CharSource cs = new ReaderCharSource(in);
        DfaRun r = new DfaRun(myDFA);
        r.setIn(cs);
        // a new map is created for each run
        r.clientData = new MapProvider() {
            Map m = new HashMap();
            public Map getMap() { return m; }
        };
        return r;
    }

   /**
     * create a DfaRunService for this filter
     * 
     * @param in input stream where the filter should take its input from
     */
	public Service createService(java.io.InputStream in, java.io.OutputStream out, Object arg) {
	    // The extra argument is ignored, and output is written through a PrintStream around out.
	    DfaRun r = createRun(in);
	    return new DfaRunService(r, new PrintStream(out));
	}

	/**
	 * public method to access the defined dfa
	 */
	public Dfa getDfa() {
		return myDFA;
	}
	

	/**
	 * Used in server mode. Each connection builds a fresh MedlineAccess from the -i value, which
	 * compiles its own DFA and resets the shared index directory. Any construction failure is
	 * rethrown wrapped in ServiceCreateException.
	 */
	private static class MedlineAccessServiceFactory implements ServiceFactory {
        Commandline cmd;
        public MedlineAccessServiceFactory(Commandline cmd) {
            this.cmd = cmd;
        }
        
	    public Service createService(InputStream in, OutputStream out, Object arg)
			throws ServiceCreateException {
	    	try {
	    		
                MedlineAccess myFilter = new MedlineAccess((String)cmd.getValue("-i"));
                DfaRun dr = myFilter.createRun(in);
                return new DfaRunService(dr, new PrintStream(out));

			} catch (IOException ioe) {
	            throw new ServiceCreateException(ioe);
			} catch (ReSyntaxException ioe) {
	            throw new ServiceCreateException(ioe);
			} catch (CompileDfaException ioe) {
	            throw new ServiceCreateException(ioe);
			}

	    }
	
	}
	

    /**
     * -p selects server mode on a port from 0 to 65535; without it, the filter reads standard
     * input and writes standard output. The -i value, "medline.index" by default, becomes the
     * index directory. A bad command line prints the parser's message and exits with status 1.
     */
    public static void main(String args[]) 
    		throws CommandlineException, ReSyntaxException, IOException, CompileDfaException, Exception
    {
        Commandline cmd =
            new Commandline(System.getProperty("argv0", "MedlineAccess"),
                            "Retrives PubMed citations for a given query");

        cmd.addOption(
            new LongOption("-p",
                           "port",
                           "go into server mode on this port",
                           1,
                           1,
                           0,
                           65535,
                           null));

        cmd.addOption(
        	      new Option("-i",
        	                 "filename",
        	                 "file with the index",
        	                 1,
        	                 1,
        	                 new String[]{"medline.index"}));
        
        cmd.addOption(
      	      new Option("-d",
      	                 "directory",
      	                 "directory containing the index",
      	                 1,
      	                 1,
      	                 new String[]{"/daten/medline/simplexindex"}));        
        try {
            cmd.parse(args);
        }
        catch(CommandlineException ce)
        {
            System.err.println(ce.getMessage());
            System.exit(1);
        }

        // Built in both modes. In server mode it does not handle connections, but it has already
        // set the shared index directory.
        MedlineAccess filter = new MedlineAccess((String)cmd.getValue("-i"));

        if(cmd.available("-p")) {
            int port = (int)cmd.getLongValue("-p", 0L);
            // FilterServiceFactory wraps the per-connection factory. serve then blocks, with
            // server logging sent to standard error.
            FilterServiceFactory fsf = 
            	new FilterServiceFactory(
            			new MedlineAccessServiceFactory(cmd));
            		
            TcpServer s = new TcpServer(port, fsf);

            s.setLogging(System.err);
            s.serve();
        } else {
            DfaRun r = filter.createRun(System.in);

            // This will filter from System.in to
            // System.out, provided that the filter is valid 
            r.filter(System.out);
        }
    }





    private static boolean isNewer(String stored, String candidate) {
    	boolean result = false;
    	int sto = Integer.parseInt(stored.substring(stored.indexOf("medline")+"medline".length()+3,stored.indexOf("medline")+"medline".length()+3+4));
    	int cand= Integer.parseInt(candidate.substring(candidate.indexOf("medline")+"medline".length()+3,candidate.indexOf("medline")+"medline".length()+3+4));
    	result = (cand>sto);
    	System.out.println("stored "+stored+" vs. candidate "+candidate+" : result is "+result);
		return result;
	}



	private static String getXML(String pm) throws IOException, ParseException {
		String s="";
        Directory fsDir = FSDirectory.getDirectory(fIndexDir, false);
        IndexSearcher is = new IndexSearcher(fsDir);
        
		Query q = QueryParser.parse(pm,"ID", new StandardAnalyzer());
        Hits hits = is.search(q);
        
        for (int i = 0; i < hits.length(); i++) {
			Document doc = hits.doc(i);
			s+=doc.get("RAW");
        }
            	            
			return s;
    }


    /**
     * Loads up to 1,000,000 lines of a tab-separated file into fIndexMap. A duplicate key is
     * reported on standard output, and the later line replaces the earlier one. A line without a
     * tab makes substring throw StringIndexOutOfBoundsException. Returns true whenever it
     * finishes.
     */
    public boolean readIndex(String indexFileName) throws IOException {
		// read-in index 
		fIndexMap=new HashMap();
		String line="";
		String pmid="";
		System.err.print("Loading index...");
		BufferedReader r=new BufferedReader(new FileReader(indexFileName));
		for (int i=0;i<1000000;i++) {
			line=r.readLine();
			if (line==null) {
				break;
			}
			pmid=line.substring(0,line.indexOf('\t')).trim();
			if (fIndexMap.containsKey(pmid)) {
				System.out.println("Key "+pmid+" already in index");
			}
			fIndexMap.put(pmid,line);
		}
		r.close();
		System.err.println("done!");
		return true;
	}



	/**
	 * Opens a searcher on fIndexDir for each call and closes it after reading the hits. With no
	 * hits the result is an empty MedlineCitationSet element.
	 */
	private String medlineSearch(String q) throws IOException, ParseException {
		String xml="";
		
		// Every run of spaces becomes one AND, so all terms must match. Example: "a b  c" becomes
		// "a AND b AND c".
		q=q.trim().replaceAll(" +"," AND ");
        Directory fsDir = FSDirectory.getDirectory(fIndexDir, false);
        IndexSearcher is = new IndexSearcher(fsDir);
        // Each AND-joined term is looked up across ID, ABS and TITLE, so "p53 AND apoptosis" needs
        // both terms, each in at least one of those fields.
        Query query = MultiFieldQueryParser.parse(q,QUERY_FIELDS, new StandardAnalyzer());
        Hits hits = is.search(query);
        
        for (int i = 0; i < hits.length(); i++) {
			Document doc = hits.doc(i);
			xml+=convertToXML(doc);
        }
        is.close();
        fsDir.close();
        return "<MedlineCitationSet>\n"+xml+"</MedlineCitationSet>";		
	}



	/**
	 * Builds one MedlineCitation element from the stored fields of a hit. Document.get yields null
	 * for a missing field: the null is printed as "null" in most places, but it makes the ABS and
	 * AUTHORS checks throw NullPointerException, so every hit needs those two fields stored.
	 */
	private String convertToXML(Document doc) {
		String xml="";
		xml="<MedlineCitation>\n";
		xml+="<PMID>";
		xml+=doc.get("ID")+"</PMID>\n";
		xml+="<Article>\n";
		xml+="<Journal>\n";
		xml+="<JournalIssue>\n";
		xml+="<Volume>"+doc.get("VOL")+"</Volume>\n";
		xml+="<Issue>"+doc.get("ISS")+"</Issue>\n";
		xml+="<PubDate>\n";
		xml+=createPubDateXML(doc.get("DATE"));
		xml+="</PubDate>\n";
		xml+="</JournalIssue>\n";
		xml+="<Title>"+doc.get("JOURNAL")+"</Title>\n";
		xml+="</Journal>\n";		
		xml+="<ArticleTitle>"+doc.get("TITLE")+"</ArticleTitle>\n";
		xml+="<Pagination>\n";
		xml+="<MedlinePgn>"+doc.get("PAG")+"</MedlinePgn>\n";
		xml+="</Pagination>\n";
		// An empty abstract leaves out the Abstract element entirely.
		if (!doc.get("ABS").equals("")) {
			xml+="<Abstract>\n";
			xml+="<AbstractText>"+doc.get("ABS")+"</AbstractText>\n";
			xml+="</Abstract>\n";
		}
		// An AUTHORS value containing "[]" is taken as no authors, and the AuthorList element is
		// skipped.
		if (!doc.get("AUTHORS").contains("[]")) {
			xml+="<AuthorList>\n";
			xml+=createAuthorList(doc.get("AUTHORS"));
			xml+="</AuthorList>\n";
		}
		xml+="</Article>\n";
		xml+="</MedlineCitation>\n";
		// Unescaping first keeps existing entities from doubling. Example: "A &amp; B & C" becomes
		// "A & B & C", then "A &amp; B &amp; C".
		xml=xml.replaceAll("&amp;","&");
		xml=xml.replaceAll("&","&amp;");		
		return xml;
	}



	/**
	 * The stored author text is inserted as it is, followed by a newline.
	 */
	private String createAuthorList(String authors) {
		return authors+"\n";
	}



	/**
	 * Pulls year, month and day out of a braced key=value string. Example: "{year=2006 month=Feb
	 * day=04}" loses its braces and splits on "=" into "year", "2006 month", "Feb day" and "04",
	 * which gives Year 2006, Month Feb and Day 04. Each element is written only if enough pieces
	 * exist, so a value without "=" yields an empty PubDate.
	 */
	private String createPubDateXML(String pubDate) {
		String xml="";
	
		pubDate=pubDate.replaceAll("\\{","");
		pubDate=pubDate.replaceAll("}","");
		String[] fields=pubDate.split("=");
		if (fields.length>=2) {
			xml+="<Year>"+fields[1].split(" ")[0]+"</Year>\n";
		}
		if (fields.length>=3) {
			xml+="<Month>"+fields[2].split(" ")[0]+"</Month>\n";
		}
		if (fields.length>=4) {
			xml+="<Day>"+fields[3]+"</Day>\n";
		}			
		return xml;
	}

    

}
