/*
 * Tunes the minimum score of each pattern in a POS-tag pattern set by scoring it against an
 * annotated corpus. main reads the metric option, loads every pattern through the filter, copies
 * them into mySyntaxPatterns and empties the filter's own table. For each pattern it puts only
 * that pattern back, tries a range of minimum scores, and for each one filters the corpus into a
 * predictions file and has the comparator score it. The minimum score with the highest precision,
 * recall or F1 is kept in myFinalPatternset, which is then printed as an XML patternset.
 */
package de.hu.wbi.textmining.ie.optimizer;

import de.hu.wbi.textmining.evaluation.SpiesComparator;
import de.hu.wbi.textmining.ie.relations.SimplePatternsetPPIFilter;
import de.hu.wbi.textmining.representation.SimplePOSTagPattern;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import monq.clifj.Commandline;
import monq.clifj.CommandlineException;
import monq.clifj.LongOption;
import monq.jfa.CompileDfaException;
import monq.jfa.DfaRun;
import monq.jfa.ReSyntaxException;

public class SimplePatternsetOptimizer
{
	
	// The optimized patterns, keyed by their basic pattern
	public static Hashtable<String, SimplePOSTagPattern> myFinalPatternset = new Hashtable<String, SimplePOSTagPattern>();

	
	public static void main(String[] argv) throws CompileDfaException,
			IOException, ReSyntaxException
	{
		// Evaluate Commandline
		// ////////////////////////////////////////////////////////////////
		Commandline cmd = new Commandline(System.getProperty("argv0",
				"SimplePatternsetOptimizer"),
				"Optimizes a simple pattern set, either for precision, "
						+ "recall, or f1-measure.");
		cmd
				.addOption(new LongOption(
						"-m",
						"number",
						"metric: 1=precision, 2=recall, 3=f1-measure (default)",
						1, 1, 0L,
						Character.MAX_VALUE, new Long[]
						{ new Long(3) }));
		try
		{
			cmd.parse(argv);
		}
		catch (CommandlineException ce)
		{
			System.err.println(ce.getMessage());
			// A malformed command line ends the program with exit status 1.
			System.exit(1);
		}
		// Any value other than 1 or 2 falls through to F1 in the branches below.
		long optimizeFor = cmd.getLongValue("-m", 3);
		
		// End commandline
		/////////////////////////////////////////////////////////////////////
		
		// Environment
	    String corpusFile = "corpora/spiesTextmineCIS.xml"; 
	    String predictionsFile = "opti.xml"; 
	    String relationsFile = "corpora/2004.relations";
	    String patternsetFile = "data/simplePatternSet2.xml";
	    
		
		SimplePatternsetPPIFilter filter = new SimplePatternsetPPIFilter(
				"tagged", "data/iverbs.txt", "data/inouns.txt",
				"data/iadjectives.txt", patternsetFile,
				"data/substitutionsmatrix", "data/cis2brown.tags");
		// The copy is needed because the next line empties the filter's table, and the loop below
		// iterates over this copy. The copy shares the pattern objects, so setMinScore changes the
		// same objects the copy holds.
		mySyntaxPatterns = (Hashtable<String, SimplePOSTagPattern>) filter.syntaxPatterns
				.clone();
		// Empty the patternset
		filter.syntaxPatterns.clear();

		SpiesComparator comparator = new SpiesComparator("", "",
				predictionsFile, "errors_opti.log", "", relationsFile, 1);

		if (optimizeFor == 1)
		{
			System.out.println("% Optimizing for best precision "
					+ "values of each pattern");
		}
		else if (optimizeFor == 2)
		{
			System.out.println("% Optimizing for best recall "
					+ "values of each pattern");
		}
		else
		{
			System.out.println("% Optimizing for best f1-measure "
					+ "values of each pattern");
		}
		Enumeration<String> e = mySyntaxPatterns.keys();
		while (e.hasMoreElements())
		{
			String basicPattern = e.nextElement();
			SimplePOSTagPattern posTagPattern = mySyntaxPatterns
					.get(basicPattern);
			System.out.println("% Optimizing pattern '" + basicPattern
					+ "' ...");
			// This is definitly not the fastest way to do optimization...
			float bestMinimum = 1000.0f;
			float bestScore = 0.0f;
			float currentScore = 0.0f;
			float start = posTagPattern.maxscore;
			float stop = posTagPattern.maxscore - 5.0f;
			// If maxscore is 20, the rounds try 20, 19, 18, 17, 16 and 15. If maxscore is 12, stop
			// is raised to 10 and the rounds try 12, 11 and 10. If maxscore is 8, start is below
			// stop, so the loop never runs.
			if (stop < 10.0f)
			{
				stop = 10.0f;
			}
			for (float currentMinScore = start; currentMinScore >= stop; 
										currentMinScore -= 1.0f )
			{
				System.out.println("% Round 1: minscore = "+ currentMinScore);
				posTagPattern.setMinScore(currentMinScore);
				// Only the pattern under test is in the filter, so the scores measure that pattern
				// alone.
				filter.syntaxPatterns.put(basicPattern, posTagPattern);
				InputStream in = new FileInputStream(corpusFile);
				// The predictions file is overwritten in every round.
				OutputStream outs = new FileOutputStream(predictionsFile);
				PrintStream outp = new PrintStream(outs);
				DfaRun r = filter.createRun(in);
				r.filter(outp);
				in.close();
				outp.close();
				// The evaluation is reset and then reloaded from the predictions file written in
				// this round before run fills comparator.eval.
				comparator.resetEvaluation();
				comparator.reloadPredictions(predictionsFile);
				comparator.run();
				if (comparator.verbosity > 0)
				{
					System.out.println("% Found " + comparator.eval.TP
							+ "TP, " + comparator.eval.FP + "FP, " +
							comparator.eval.FN + "FN");
					System.out.println("% Precision: " 
							+ comparator.eval.getPrecision() +
									"\tRecall: " + comparator.eval.getRecall() + 
									"\tF1: " + comparator.eval.getF1());
				}
				if (optimizeFor == 1)
				{
					currentScore = comparator.eval.getPrecision();
				}
				else if (optimizeFor == 2)
				{
					currentScore = comparator.eval.getRecall();
				}
				else
				{
					currentScore = comparator.eval.getF1();
				}
				// The comparison is strict and the loop counts down, so when scores tie the higher
				// minimum score is kept.
				if (currentScore > bestScore)
				{
					bestMinimum = currentMinScore;
					bestScore = currentScore;
				}
				// prepare for next round
				filter.syntaxPatterns.clear();
			}
			System.out.println("% Best minscore was " + bestMinimum + ", with score=" + bestScore);
			posTagPattern.setMinScore(bestMinimum);
			myFinalPatternset.put(basicPattern, posTagPattern);
		}
		// Printing final patternset
		System.out.println("% Final pattern set is:");
		// The optimized attribute records the metric number that was used, 1, 2 or 3.
		System.out.println("<patternset optimized=\""+optimizeFor+"\">");
		Enumeration<String> e1 = myFinalPatternset.keys();
		while (e1.hasMoreElements())
		{
			String basicPattern = e1.nextElement();
			SimplePOSTagPattern posTagPattern = myFinalPatternset.get(basicPattern);
			System.out.println("    "+posTagPattern.toXML());
		}
		System.out.println("</patternset>");
	}

	
	// The hashtable of all syntax patterns
	public static Hashtable<String,SimplePOSTagPattern> mySyntaxPatterns = 
		new Hashtable<String,SimplePOSTagPattern>();

}
