/*
 * Holds a square table of float scores between tags, with an Alphabet that turns a tag into a row
 * or column index. Constructors fill the table from a given alphabet and array, from a headerless
 * grid file, from a labelled full-matrix file, or from a labelled upper-triangle file whose header
 * row defines the alphabet. getScore looks both words up by tag alone and returns -99 when either
 * tag has no index. An IOException is printed and leaves the table only partly filled.
 */
package de.hu.wbi.textmining.alignment;

import de.hu.wbi.textmining.representation.Word;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class SubstitutionMatrix {

	protected Alphabet alphabet;
  protected float[][] values;
	
  public SubstitutionMatrix(Alphabet alphabet, float[][] values) {
    this.alphabet = alphabet;
    this.values = values;
  }

  public SubstitutionMatrix(Alphabet alphabet, String filename) {
		this.alphabet = alphabet;
		// The table size comes from the alphabet, so a file with more rows or columns than
		// alphabet entries throws ArrayIndexOutOfBoundsException; rows are filled in file order,
		// with no header or comment skipping.
		values = new float[alphabet.size()][alphabet.size()];
    try {
		  BufferedReader reader = new BufferedReader(new FileReader(filename));
		  int row = 0;
		  String line;
		  while ((line = reader.readLine())!=null) {
			  StringTokenizer st = new StringTokenizer(line);
			  int col = 0;
			  while(st.hasMoreTokens()) {
          values[row][col] = Float.parseFloat(st.nextToken().trim());
				  col++;
			  }
			  row++;
		  }
      reader.close();
    } catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	public SubstitutionMatrix(String filename) {
    try {
		  BufferedReader reader = new BufferedReader(new FileReader(filename));
		  String line = reader.readLine();
      // An empty file returns here with alphabet and values still null.
      if (line == null) {
        reader.close();
        return;
      }
      // The header's first field is the corner cell and is skipped; for example, "- A B" gives an
      // alphabet of tags A and B, each with an empty token.
      String[] entries = line.split("[\\s\\t]+");
		  Word[] words = new Word[entries.length-1];
      for(int i=1; i<entries.length; i++) {
        words[i-1] = new Word("",entries[i]);
      }
      alphabet = new Alphabet(words);
      values = new float[alphabet.size()][alphabet.size()];
      int row = 0;
		  while ((line = reader.readLine())!=null) {
        // Lines starting with % or #, and blank lines, are skipped without advancing row.
        if (line.startsWith("%")) continue;
        if (line.startsWith("#")) continue;
        if (line.matches("^[\\r\\n\\s\\t]*$")) continue;
        entries = line.split("[\\s\\t]+");
        // Column 0 holds the row label and is ignored; rows are placed by their order in the file,
        // not by matching the label to the header.
        for(int col=1; col<entries.length; col++) {
				  values[row][col-1] = Float.parseFloat(entries[col]);
			  }
			  row++;
		  }
      reader.close();
    } catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}

  // reads an upper-triangle matrix and mirrors each value to the lower half
  public SubstitutionMatrix(String filename, boolean triangle) {
    try {
		  BufferedReader reader = new BufferedReader(new FileReader(filename));
		  String line = reader.readLine();
      if (line == null) {
        reader.close();
        return;
      }
      String[] entries = line.split("[\\s\\t]+");
		  Word[] words = new Word[entries.length-1];
      for(int i=1; i<entries.length; i++) {
        words[i-1] = new Word("",entries[i]);
      }
      alphabet = new Alphabet(words);
      values = new float[alphabet.size()][alphabet.size()];
      int row = 0;
		  while ((line = reader.readLine())!=null) {
        if (line.startsWith("%")) continue;
        if (line.startsWith("#")) continue;
        if (line.matches("^[\\r\\n\\s\\t]*$")) continue;
        entries = line.split("[\\s\\t]+");
        // Row r lists values from the diagonal rightwards, so field col lands in column col-1+r
        // and is mirrored; with header "- A B C", the row-1 line "B 3 4" sets [1][1]=3 and
        // [1][2]=[2][1]=4.
        for(int col=entries.length-1; col>0; col--) {
				  values[row][col-1+row] = Float.parseFloat(entries[col]);
          values[col-1+row][row] = Float.parseFloat(entries[col]);
			  }
			  row++;
		  }
      reader.close();
    } catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}

  public float getScore(Word w1, Word w2) {
		// Tokens are dropped so that lookup matches on tag only, through Alphabet's exact match or
		// its empty-token fallback.
		Word wa = new Word("", w1.getTag());
		Word wb = new Word("", w2.getTag());
    try {
      // An unknown tag gives index -1, because these file-built alphabets keep the default; that
      // throws here and is caught below.
      return values[alphabet.indexOf(wa)][alphabet.indexOf(wb)];
    } catch(java.lang.ArrayIndexOutOfBoundsException aie) {
      System.err.println("Tag not found in alphabet: '"+wa.getTag()+"' or '"+wb.getTag()+"'");
      System.err.println("  "+wa.getTag()+": "+alphabet.indexOf(wa));
      System.err.println("  "+wb.getTag()+": "+alphabet.indexOf(wb));
      System.err.println("  "+wa.getToken());
      System.err.println("  "+wb.getToken());
      return -99F;
    }
	}

	public static void main(String[] args) throws IOException {
		if (args.length==0) {
			System.out.println("Call with filename containing substitution matrix!");
			System.exit(1);
		}

		// Loads args[0] as an upper-triangle matrix before checking the other arguments; args[1]
		// and args[2] are then scored as tags.
		SubstitutionMatrix sm = new SubstitutionMatrix(args[0],true);
		
		if (args.length!=3) {
			System.out.println("Call with two letters to get alignment score!");
			System.exit(2);
		}

		Word w1 = new Word("",args[1]);
		Word w2 = new Word("",args[2]);				
		
		System.out.println("Score for '"+args[1]+"' and '"+args[2]+"' is "+sm.getScore(w1,w2));
		System.out.println(sm.getScore(new Word("","PTN"),new Word("","PTN")));
	}

}
