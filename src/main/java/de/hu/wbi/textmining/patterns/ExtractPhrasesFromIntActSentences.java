/*
 * Streams tagged sentences through a monq automaton that rewrites each <tok> element into a
 * <token> whose cis attribute joins category and morphology. At each sentence end it cuts out the
 * span between every protein pair listed in the sentence's IntActPairs attribute, widened by
 * leftBoundary and rightBoundary tokens. A span is kept only if it contains an interactor word
 * from the lists that the constructor reads from three tab-separated files. Each kept span is
 * added to allSentences and printed as a <phrase> line, with ANY/PTN for each protein and
 * word/category for each token. The word lists must be loaded and the automaton compiled, both in
 * the constructor, before createRun is used.
 */
package de.hu.wbi.textmining.patterns;

import de.hu.wbi.textmining.utils.FileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import monq.clifj.CommandlineException;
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

public class ExtractPhrasesFromIntActSentences {
    /**
     * Compiled once in the constructor and shared by every run that createRun builds.
     */
    private Dfa myDFA;

    /**
     * Loads the interactor words before compiling, so allInteractors is full before any sentence
     * is handled; then builds three rules: sentence start, each <tok> element, and sentence end.
     */
    public ExtractPhrasesFromIntActSentences() throws IOException, ReSyntaxException, CompileDfaException {

         // Field initializers run before this body, so the file names are already set here.
         readInteractorsFromFiles(new String[]{inounFilename, iverbFilename, iadjectiveFilename});

        // Shared by the start rule and the end action: it marks where the held sentence begins,
        // and PatternGeneratingAction reads that position back with getStart.
        Hold holdElement = new Hold();


        // While collect is on, text stays in the run's buffer instead of being output, so the
        // whole sentence is present at the closing tag. Each <tok> becomes <token
        // cis="catmor">word</token>: (0,-6) drops the six characters of </sur> from the first
        // marked group, and (0,-1) drops the closing quote of the cat and mor values. Example:
        // <tok><sur>binds</sur><lem cat="v" mor=":3s">bind</lem></tok> becomes <token
        // cis="v:3s">binds</token>.
        Nfa nfa = new Nfa("<"+elementTagName,new Run(holdElement,
                                new StartParsingAction(),
                                new Printf("<"+elementTagName)
                )
                                )
               .or("<tok><sur>(!.+</sur>)!<lem cat=\"(!.+\")! mor=\"(!.*\")!(.+</lem>)!</tok>", new Printf(true, "<token cis=\"%2(0,-1)%3(0,-1)\">%1(0,-6)</token>", 0))
               .or("</"+elementTagName+">", new PatternGeneratingAction(holdElement));
        // Text matching no rule is copied unchanged, so everything outside the rewritten <tok>
        // elements stays in the sentence text.
        myDFA = nfa.compile(DfaRun.UNMATCHED_COPY);
    }

    /**
     * Runs at each closing sentence tag: takes the held sentence from the buffer, turns it into
     * phrases, prints them, and then empties the buffer.
     */
    public class PatternGeneratingAction extends AbstractFaAction {
        Hold entrypoint;
        public PatternGeneratingAction( Hold entrypoint) {
            this.entrypoint = entrypoint;
        }

        public void invoke(StringBuffer yytext, int start, DfaRun dr) {

            // From the Hold's start to the end of the buffer, that is, the collected sentence
            // including the closing tag just matched.
            String sentence = yytext.substring(entrypoint.getStart(dr)).toString();

            try {
                // skip empty sentence elements
                if (!sentence.matches(".*<SENT[^>]*></SENT>.*")) {
                    String[] phrases = extractInteractionPhrasesFromSentence(sentence);
                    for (int i = 0; i < phrases.length; i++) {

                        // Keeps the raw phrase, relation element included, for as long as this
                        // object lives.
                        allSentences.add(phrases[i]);

                        // Example: a phrase ending in <relation agent="0" target="2"/> yields
                        // "0,2" for the relation attribute.
                        String relation = phrases[i].replaceFirst("^.*?(<relation.*)$", "$1");
                        relation = relation.replaceAll("<relation agent=\"([^\"]*)\" target=\"([^\"]*)\"/>", "$1,$2");

                        String temp = phrases[i];
                        // With rightBoundary 0 the phrase stops just before the later protein's
                        // closing tag, so one is appended to let the next replacement still turn
                        // that protein into ANY/PTN.
                        if (rightBoundary == 0) {
                            temp = temp + "</z:uniprot>";
                        }

                        temp = temp.replaceAll("<z:uniprot[^>]*?>(.*?)</z:uniprot>", " ANY/PTN");
                        // Example: <token cis="v:3s">binds</token> becomes " binds/v:3s".
                        temp = temp.replaceAll("<token cis=\"([^\"]*?)\">(.*?)</token>", " $2/$1");
                        // Each pair of spaces becomes one in a single pass; trim then removes the
                        // leading space left by the replacements above.
                        temp = temp.replaceAll("\\s\\s", " ").trim();

                        System.out.println("<phrase relation=\""+relation+"\">"+temp+"</phrase>");                    
                    }
                }

            } catch (Exception e) {
                // A failure such as a malformed IntActPairs entry ends this sentence's phrases,
                // but control still reaches the buffer clearing below.
                e.printStackTrace();
            }
            // Emptying the buffer keeps the collected sentence text itself out of the output; only
            // the printed phrases appear.
            yytext.setLength(0); // Suppress any default action

            // Collection stays off until the next sentence start turns it on, so text between
            // sentences is copied straight through.
            dr.collect = false;
        }
    }
    /**
     * Runs before the opening tag is written back, so that tag is held together with the rest of
     * the sentence.
     */
    public class StartParsingAction extends AbstractFaAction {
        public void invoke(StringBuffer yytext, int start, DfaRun dr) {
            dr.collect = true;
        }
    }

    /**
     * Each call builds a new run over the same compiled automaton, reading the stream as
     * characters and carrying its own empty map as client data; allSentences is still shared by
     * all runs of this instance.
     */
    public DfaRun createRun(InputStream in) {
        CharSource cs = new ReaderCharSource(in);
        DfaRun r = new DfaRun(myDFA);
        r.setIn(cs);

        r.clientData = new MapProvider() {
            Map m = new HashMap();

            public Map getMap() {
                return m;
            }
        };

        return r;
    }

    /**
     * Returns one phrase per IntActPairs entry whose span contains an interactor word, or an empty
     * array when the attribute is missing or blank.
     */
    public String[] extractInteractionPhrasesFromSentence(String sentence) {
        Vector<String> res = new Vector<String>();
        // The attribute regex below uses . without line-break matching, so the lines are joined
        // first; no space is put where a break was.
        String[] lines = sentence.split("[\r\n]+");
        // merge lines
        String content = lines[0];

        for (int i = 1; i < lines.length; i++)
            content += lines[i];

        // Example: <tagged IntActPairs="0,1;0,2"> gives "0,1;0,2", one entry per protein pair,
        // each an agent index and a target index.
        String relstring = content.replaceFirst(".*<tagged\\s[^>]*IntActPairs=\"([^\"]+)\"[^>]*>.*", "$1");
        // Without an IntActPairs attribute nothing is replaced and the sentence has no pairs.
        if (!relstring.equals(content) && relstring.trim().length() > 0) {
            String[] rellist = relstring.split(";");
            for (int r = 0; r < rellist.length; r++) {
                // Indexes count <z:uniprot> elements from zero in sentence order; an entry without
                // a comma or with a non-number throws, and the caller catches it.
                int agentIndex = Integer.parseInt(rellist[r].split(",")[0]);
                int targetIndex = Integer.parseInt(rellist[r].split(",")[1]);

                String agentText = content;

                // Cuts everything before the first protein element; each loop pass then drops the
                // current element and everything up to the next one, so after agentIndex passes
                // the text starts at the wanted element.
                agentText = agentText.replaceFirst(".*?(<z:uniprot.+?>.+?</z:uniprot>)(.*)", "$1$2");
                for (int j = 0; j < agentIndex; j++) {
                    agentText = agentText.replaceFirst(".*?(<z:uniprot.+?>.+?</z:uniprot>)(.*)", "$2");
                    agentText = agentText.replaceFirst(".*?(<z:uniprot.+?>.+?</z:uniprot>)(.*)", "$1$2");
                }
                // agentText is a suffix of content, so this difference is the agent element's
                // start offset in content. Example: index 1 with elements starting at offsets 10
                // and 40 gives 40.
                int lengthOfRemovedPart4Agent = content.length() - agentText.length();
                agentText = agentText.replaceFirst("(<z:uniprot.+?>.+?</z:uniprot>)(.*)", "$1");

                String targetText = content;

                // Same walk as for the agent, giving the target element's start offset below.
                targetText = targetText.replaceFirst(".*?(<z:uniprot.+?>.+?</z:uniprot>)(.*)", "$1$2");
                for (int j = 0; j < targetIndex; j++) {
                    targetText = targetText.replaceFirst(".*?(<z:uniprot.+?>.+?</z:uniprot>)(.*)", "$2");
                    targetText = targetText.replaceFirst(".*?(<z:uniprot.+?>.+?</z:uniprot>)(.*)", "$1$2");
                }
                int lengthOfRemovedPart4Target = content.length() - targetText.length();
                targetText = targetText.replaceFirst("(<z:uniprot.+?>.+?</z:uniprot>)(.*)", "$1");

                int startPos = 0, endPos = 0;
                int zpos, tpos;

                // The span runs from the opening tag of whichever protein comes first to the
                // closing tag of the other, and endPos points at the start of that closing tag.
                // With equal indexes the else branch spans that single element.
                if (agentIndex < targetIndex) {
                    startPos = lengthOfRemovedPart4Agent;
                    endPos = content.indexOf("</z:uniprot>", lengthOfRemovedPart4Target-1);

                } else {
                    startPos = lengthOfRemovedPart4Target;
                    endPos = content.indexOf("</z:uniprot>", lengthOfRemovedPart4Agent-1);
                }

                // Each pass moves the start left by one unit: the nearest earlier token, or the
                // whole protein element if its closing tag is nearer. The loop stops once no
                // earlier token exists, even if a protein element still comes before.
                for (int lb = 0; lb < leftBoundary; lb++) {
                    zpos = content.lastIndexOf("</z:", startPos);
                    tpos = content.lastIndexOf("</token", startPos);
                    if (tpos == -1) {
                        break;
                    }
                    if (tpos < zpos && zpos != -1) {
                        startPos = content.lastIndexOf("<z:", zpos);
                    } else {
                        startPos = content.lastIndexOf("<token", tpos);
                    }
                }

                // Each pass moves the end right past the next token, or past a protein element
                // that starts before it. The first pass also takes in the later protein's own
                // closing tag, where endPos started.
                for (int rb = 0; rb < rightBoundary; rb++) {
                    zpos = content.indexOf("<z:", endPos);
                    tpos = content.indexOf("<token", endPos);
                    if (tpos == -1) {
                        break;
                    }
                    if (tpos > zpos && zpos != -1) {
                        int zend = content.indexOf("</z:", zpos);
                        endPos = content.indexOf(">", zend) + 1;
                    } else {
                        endPos = content.indexOf("</token>", tpos) + "</token>".length();
                    }
                }

                String temp = "";
                if (startPos <= endPos) {
                	// A failing substring is reported and leaves temp empty; the relation element
                	// is still appended below.
                	try {
                        temp = content.substring(startPos, endPos);
                	} catch (Exception e) { e.printStackTrace(); }
                    // Removes the first sentence-start and sentence-end marker tokens (cis bos or
                    // eos, text of any single character), so they are not kept as context.
                    temp = temp.replaceFirst("<token cis=\"bos\">.</token>", "");
                    temp = temp.replaceFirst("<token cis=\"eos\">.</token>", "");

                    // Carries the pair's indexes with the phrase; PatternGeneratingAction reads
                    // them back into the relation attribute.
                    temp = temp+"<relation agent=\""+agentIndex+"\"" + " target=\""+targetIndex+"\"/>";

                    // A span is kept only if the whole text of one of its elements, lowercased,
                    // matches an interactor word.
                    if (containsInteractorXML(temp)) {
                        res.add(temp);
                    }

                }
            }
            String[] ret = new String[res.size()];
            for (int i = 0; i < res.size(); i++) {
                ret[i] = res.get(i);
            }
            return ret;
        }
        return new String[0];
    }

    /**
     * Tries every interactor key as a regex between > and <, that is, as the complete text of some
     * element in the lowercased input. Example: key binds matches ...>binds</token>.
     */
    public boolean containsInteractorXML(String sentence) {
        for (Enumeration e = allInteractors.keys(); e.hasMoreElements();) {
        	String val = (String) e.nextElement();
            if (sentence.toLowerCase().matches(".*>" + val + "<.*")) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same test on plain text: the word needs whitespace on both sides, so a word at the very
     * start or end of the string is not found.
     */
    public boolean containsInteractorPlain(String sentence) {
        for (Enumeration e = allInteractors.keys(); e.hasMoreElements();) {
            String val = (String) e.nextElement();
            if (sentence.toLowerCase().matches(".*\\s" + val + "\\s.*")) {
                return true;
            }
        }
        return false;
    }              

    /**
     * Wraps the printed phrases in a <patternset> element; filter reads standard input to its end
     * before the closing tag is printed.
     */
    public static void main(String[] args) throws CommandlineException, ReSyntaxException, IOException, CompileDfaException, Exception {
        System.out.println("<patternset>");
        ExtractPhrasesFromIntActSentences filter = new ExtractPhrasesFromIntActSentences();
        DfaRun r = filter.createRun(System.in);
        r.filter(System.out);
        System.out.println("</patternset>");
        System.exit(1);

        Vector<String> result = new Vector<String>();
        for (int i = 0; i < filter.allSentences.size(); i++) {
            String temp = filter.allSentences.get(i);
            temp = temp.replaceAll("<token cis=\"pul.*?\">.+?</token>", " \\\\(");
            temp = temp.replaceAll("<token cis=\"pur.*?\">.+?</token>", " \\\\)");
            temp = temp.replaceAll("<token cis=[^>]*?>[0-9]+</token>", " [0-9]+");
            temp = temp.replaceAll("<z:uniprot.+?</z:uniprot>", " PROTEIN");

            // flattening prepositions
            temp = temp.replaceAll("<token cis=\"prep\">(.+?)</token>", " $1");
            // replacing common determiners with disjunction of all determiners
            temp = temp.replaceAll("<token cis=\"det\">(.+?)</token>", "( (the|a|an))?");
            // replacing common conjunctions with disjunction of conjunctions
            temp = temp.replaceAll("<token cis=\"cnj:K\">(.+?)</token>", " (and|or)");
            // replacing negation with optional not
            temp = temp.replaceAll("<token cis=\"adv:b\">not</token>", "( not)?");
            // flattening all INouns
            temp = filter.flattenAllINouns(temp);
            // flattening all common nouns
            temp = temp.replaceAll("<token cis=\"n.*?\">(.+?)</token>", " $1");
            // flattening all IVerbs
            temp = filter.flattenAllIVerbs(temp);
            // flattening all common verbs
            temp = temp.replaceAll("<token cis=\"v[^>]*?\">has</token>\\s?<token cis=\"v.*?\">been</token>", " (is|was|has been)");
            temp = temp.replaceAll("<token cis=\"v[^>]*?\">(is|was)</token>", " (is|was|has been)");
            temp = temp.replaceAll("<token cis=\"v[^>]*?\">have</token>\\s?<token cis=\"v.*?\">been</token>", " (are|were|have been)");
            temp = temp.replaceAll("<token cis=\"v[^>]*?\">(are|were)</token>", " (are|were|have been)");
            // flattening all IAdjectives
            temp = filter.flattenAllIAdjectives(temp);
            // flattening all adjectives
            temp = temp.replaceAll("<token cis=\"adj.*?\">(.+?)</token>", "( $1)?");
            // flattening all adverbs
            temp = temp.replaceAll("<token cis=\"adv.*?\">(.+?)</token>", "( $1)?");
            // flattening remaining tokens
            temp = temp.replaceAll("<token.*?>(.+?)</token>", " $1");
            // deleting double spaces
            temp = temp.replaceAll("  ", " ");
            temp = temp.replaceAll(" , ", ", ");
            temp = temp.replaceAll(" ,\\( ", ", ( ");
            temp = temp.replaceAll(" \\+ ", " \\\\+ ");

            temp = temp.replaceFirst("^([\\-\\+\\/]+|\\\\\\(|\\\\\\)|\\s)+\\s(.+?)$", "$2");
            
            // removing a trailing conjunction
            temp = temp.replaceAll("^(.+)\\s\\(and\\|or\\)$", "$1");

            String intra = temp.replaceFirst("^(.*?)PROTEIN(.+)PROTEIN(.*?)$", "$2");
            String after = temp.replaceFirst("^(.*?)PROTEIN(.+)PROTEIN(.*?)$", "$3");
            String immedaft = after.replaceFirst("^([^\\s]+)\\s.*", "$1");
            // report patterns with an interactor between the two proteins
            if (filter.containsInteractorPlain(intra) || (intra.matches("\\s?\\-\\s?") && filter.containsInteractorPlain(immedaft))) {
                System.err.println("% New pattern: '"+ temp.trim() + "'");

            }
        }
    }

    /**
     * Rebuilds the text token by token: a noun token (cis starting with n) whose text is an
     * interactor word becomes a space and the bare word, and all other text is copied as it is.
     * Every <token must have a later </token>.
     */
    public String flattenAllINouns(String text) {
        String temp = text;
        String res = "";
        while (temp.indexOf("<token") > -1) {
            res = res + temp.substring(0, temp.indexOf("<token"));
            temp = temp.substring(temp.indexOf("<token"));
            String current = temp.substring(0, temp.indexOf("</token>") + "</token>".length());
            temp = temp.substring(temp.indexOf("</token>") + "</token>".length());
            if (current.matches("<token cis=\"n.*?>(.+?)</token>") && containsInteractorXML(current)) {
                current = current.replaceAll("<token cis=\"n.*?>(.+?)</token>", " $1");
            }
            res = res + current;
        }
        res += temp;
        return res;

    }

    /**
     * Same walk as flattenAllINouns, for verb tokens (cis starting with v). Example: <token
     * cis="v:3s">binds</token> becomes " binds" when binds is an interactor word.
     */
    public String flattenAllIVerbs(String text) {
        String temp = text;
        String res = "";
        while (temp.indexOf("<token") > -1) {
            res = res + temp.substring(0, temp.indexOf("<token"));
            temp = temp.substring(temp.indexOf("<token"));
            String current = temp.substring(0, temp.indexOf("</token>") + "</token>".length());
            temp = temp.substring(temp.indexOf("</token>") + "</token>".length());
            if (current.matches("<token cis=\"v.*?>(.+?)</token>") && containsInteractorXML(current)) {
                current = current.replaceAll("<token cis=\"v.*?>(.+?)</token>", " $1");
            }
            res = res + current;
        }
        res += temp;
        return res;
    }

    /**
     * Same walk as flattenAllINouns, for adjective tokens (cis starting with adj).
     */
    public String flattenAllIAdjectives(String text) {
        String temp = text;
        String res = "";
        while (temp.indexOf("<token") > -1) {
            res = res + temp.substring(0, temp.indexOf("<token"));
            temp = temp.substring(temp.indexOf("<token"));
            String current = temp.substring(0, temp.indexOf("</token>") + "</token>".length());
            temp = temp.substring(temp.indexOf("</token>") + "</token>".length());
            if (current.matches("<token cis=\"adj.*?>(.+?)</token>") && containsInteractorXML(current)) {
                current = current.replaceAll("<token cis=\"adj.*?>(.+?)</token>", " $1");
            }
            res = res + current;
        }
        res += temp;
        return res;
    }                         

    /**
     * Collects every interactor key found as a word in the lowercased sentence, that is, after the
     * start or whitespace and before whitespace, an opening parenthesis or the end, in the table's
     * enumeration order.
     */
    public Vector getInteractors(String sentence) {
        Vector<String> res = new Vector<String>();
        for (Enumeration e = allInteractors.keys(); e.hasMoreElements();) {
            String val = (String) e.nextElement();
            if (sentence.toLowerCase().matches(".*(^|\\s)" + val + "(\\s|\\(|$).*")) {
                res.add(val);
            }
        }
        return res;
    }

    /**
     * Each non-blank line that does not start with # is split on tabs: column one is the key, and
     * column three is the value, or unknown when there are fewer than three columns. A key seen
     * again, in the same or a later file, replaces the earlier value.
     */
    public void readInteractorsFromFiles(String[] files) {
        for (int f = 0; f < files.length; f++) {

            String[] content = FileHelper.readFromFile(files[f]);
            for (int i = 0; i < content.length; i++) {
                String line = content[i].trim();
                if (line.length() == 0 || line.startsWith("#"))
                    continue;
                String[] parts = line.split("\t");
                if (parts.length > 2) {
                    allInteractors.put(parts[0], parts[2]);
                } else {
                    allInteractors.put(parts[0], "unknown");
                }
            }
        }
    }

    /**
     * Number of tokens or protein elements the phrase span takes in before the first protein and
     * after the second.
     */
    public int leftBoundary = 1;
    public int rightBoundary = 1;
    /**
     * Tag name that starts collection and triggers phrase building; only the constructor reads it,
     * so a change after construction has no effect.
     */
    public String elementTagName = "SENT";
    /**
     * Grows with every phrase from every run of this instance and is never cleared.
     */
    public Vector<String> allSentences = new Vector<String>();
    /**
     * The three list files are read once, in the constructor, so a later change to these paths is
     * not picked up.
     */
    public String inounFilename = "data/inouns.txt";
    public String iverbFilename = "data/iverbs.txt";
    public String iadjectiveFilename = "data/iadjectives.txt";
    /**
     * Maps each interactor word to its third-column value; the matching methods use only the keys,
     * as regular expressions.
     */
    public Hashtable<String, String> allInteractors = new Hashtable<String, String>();
}
