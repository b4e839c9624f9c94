/*
 * Compiles a monq automaton that reacts to sentence and tokens elements, and main filters standard
 * input through it, copying any text no rule matches. At each <sentence it starts collecting text
 * and removes the start and end position entries from the run's map, so positions never carry over
 * from one sentence to the next. Runs come from createRun, each with its own map, or can be built
 * from the automaton that getDfa returns.
 */
package de.hu.wbi.textmining.patterns;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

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

public class PatternExtractor
{

    /**
     * @uml.property  name="proteinMarker"
     */
    public String proteinMarker = "z:protein";

    // The Dfa representing the JFA-automaton
    private Dfa myDFA;

    // The constructor
    public PatternExtractor() throws IOException, ReSyntaxException, CompileDfaException
    {

        // One Hold marks where the sentence begins and the other where its tokens element begins;
        // each end action is given the Hold for its element.
        Hold
        // these Holds are Actions that return text matched by other patterns
                holdSurroundingElement = new Hold(),
                holdContent = new Hold();

        // These are the 'real' Actions, that are prescribed to 
        // every language pattern
        Nfa nfa = new Nfa("<sentence",
                          new Run(holdSurroundingElement,
                                  new StartContextAction(),
                                  new Printf("<sentence"))
               )
               .or("<tokens", new Run(holdContent))
               .or("</tokens>", new GetContentAction(holdContent))
               .or("</sentence>",
                   new PatternExtractionAction(holdSurroundingElement)
               );

        myDFA = nfa.compile(DfaRun.UNMATCHED_COPY);

    }

    public class PatternExtractionAction extends AbstractFaAction
    {
        Hold entrypoint;

        public PatternExtractionAction(Hold entrypoint)
        {
            this.entrypoint = entrypoint;
        }

        public void invoke(StringBuffer yytext, int start, DfaRun dr)
        {
        }
    }

    public class GetContentAction extends AbstractFaAction
    {
        Hold entrypoint;

        public GetContentAction(Hold entrypoint)
        {
            this.entrypoint = entrypoint;
        }

        public void invoke(StringBuffer yytext, int start, DfaRun dr)
        {
        }
    }
           
    public class StartContextAction extends AbstractFaAction
    {
        public void invoke(StringBuffer yytext, int start, DfaRun dr)
        {
            // With collect on, the sentence text stays in the buffer instead of being written out.
            dr.collect = true;
            try {
                // Runs from createRun always carry a MapProvider; a run with other client data
                // reaches the catch, which only prints the error.
                Map m = ((MapProvider) dr.clientData).getMap();
                m.remove("endPositions");
                m.remove("startPositions");
            } catch (ClassCastException cce) {
                System.err.println("CCE in StartPPIingAction");
                cce.printStackTrace();
            }
        }
    }

    /**
     * Creates a run of the initialized DFA reading from the specified parameter in.
     */
    public DfaRun createRun(InputStream in)
    {
        CharSource cs = new ReaderCharSource(in);
        DfaRun r = new DfaRun(myDFA);
        r.setIn(cs);

        // A fresh map for each run keeps the position entries of separate runs apart.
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
     * Lets callers build their own runs; StartContextAction then needs a MapProvider as client
     * data.
     */
    public Dfa getDfa()
    {
        return myDFA;
    }

    public static void main(String argv[]) throws IOException, ReSyntaxException, CompileDfaException
    {
        PatternExtractor pe = new PatternExtractor();
        DfaRun r = pe.createRun(System.in);

        r.filter(System.out);

    }

}
