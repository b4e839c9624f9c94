package de.hu.wbi.textmining.evaluation;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Square matrix of counts. Row is the expected class and column the class assigned, so the
 * diagonal holds correct classifications. Index i in both dimensions refers to classNames[i].
 */
public class ConfusionMatrix implements Serializable {

    private int confusionMatrix[][];
    private String classNames[];
	
    
	
    /**
     *  Initialize the matrix with a square matrix of size x size
     * 
     */
    public ConfusionMatrix(int size) {
    
        initializeConfusionMatrix(size);
        // With this constructor every name stays null until setClassNames is called, and getIndex
        // then throws NullPointerException.
        classNames = new String[size];
    
    }
	
    /**
     * Initialize the matrix with class names
     */
    public ConfusionMatrix(String[] cNames) {
    
        initializeConfusionMatrix(cNames.length);
        classNames = new String[cNames.length];
        // The caller's array is kept, not copied, so later changes to it change name lookups.
        classNames = cNames;
    
    }
	
    /**
     * Add the values in the source to the destination. The sizes of both
     * matrices should match.
     */
    public void addConfusionMatrix(int[][] source, int[][] dest) {
    
        // The loops run over source's dimensions, so dest must be at least that large in every row
        // or an ArrayIndexOutOfBoundsException is thrown.
        for(int r = 0; r < source.length; r++) {
            for(int c = 0; c < source[r].length; c++) {
                dest[r][c] += source[r][c];
            }
        }
    }
	
    /**
     * Add the values from the source confusion matrix to the destination confusion matrix.
     * The sizes of both matrices should match.
     */
    public void addConfusionMatrix(ConfusionMatrix source, ConfusionMatrix dest) {
    
        // Only dest is changed; the matrix of the object this is called on is not touched.
        for(int r = 0; r < source.confusionMatrix.length; r++) {
            for(int c = 0; c < source.confusionMatrix[r].length; c++) {
                dest.confusionMatrix[r][c] += source.confusionMatrix[r][c];
            }
        }
    
    }
	
    /**
     * Intended to handle a false negative; currently does nothing.
     */
    public void addFalseNegative(String className, String falseClassName) {
    
    }
	
    /**
     * Handle a false positive, a text which should be classified into className
     * but was classified into falseClassName.
     */
    public void addFalsePositive(String className, String falseClassName) {
    
        // An unknown name gives index -1 and the increment throws ArrayIndexOutOfBoundsException,
        // so nothing is counted.
        confusionMatrix[getIndex(className)][getIndex(falseClassName)]++;
    
    }
	
    /**
     * Handle a true positive, a text which should be classified into classname.
     * 
     */
    public void addTruePositive(String className) {
    
        int index = getIndex(className);
        confusionMatrix[index][index]++;
    
    }
	
    /**
     * Clear the stored information.
     */
    public void clear() {
    
        for(int r = 0; r < confusionMatrix.length; r++) {
            for(int c = 0; c < confusionMatrix[r].length; c++) {
                confusionMatrix[r][c] = 0;
            }
        }
    
    }
	
    /**
     * If possible returns the name of the class if it is known.
     */
    public String getClassName(int classNumber) {
    
        return classNames[classNumber];
    
    }
	
    /**
     *  Get the names of the classes to watch.
     */
    public String[] getClassNames() {
    
        return classNames;
    
    }
	
    /**
     *  The number of columns.
     */
    public int getColCount() {
    
        // Reads row 0, so a 0x0 matrix throws ArrayIndexOutOfBoundsException.
        return confusionMatrix[0].length;
    
    }
	
    /**
     * Get the underlying matrix.
     */
    public int[][] getConfusionMatrix() {
    
        return confusionMatrix;
    
    }
	
    /**
     * Get the amount of false negatives.
     */
    public int getFalseNegatives() {
    
        int fn = 0;
        // Sums every off-diagonal cell, i.e. all misclassifications over all classes.
        for(int r = 0; r < confusionMatrix.length; r++) {
            for(int c = 0; c < confusionMatrix[r].length; c++) {
                if(r != c) {
                    fn += confusionMatrix[r][c];
                }
            }
        }
    
        return fn;
    
    }
	
    /**
     * Get the amount of false negatives for the class classNumber.
     */
    public int getFalseNegatives(int classNumber) {
    
        int fn = 0;
        // Row classNumber without its diagonal cell: items of this class that were assigned
        // elsewhere.
        for(int c = 0; c < confusionMatrix[classNumber].length; c++) {
            if(c != classNumber) {
                fn += confusionMatrix[classNumber][c];
            }
        }
    
        return fn;
    
    }
	
    /**
     * Get the amount of false positives.
     */
    public int getFalsePositives() {
    
        int fp = 0;
        for(int r = 0; r < confusionMatrix.length; r++) {
            for(int c = 0; c < confusionMatrix[r].length; c++) {
                if(r != c) {
                    fp += confusionMatrix[r][c];
                }
            }
        }
    
        return fp;
    
    }
	
    /**
     * Get the amount of false positives for the class classNumber.
     */
    public int getFalsePositives(int classNumber) {
    
        int fp = 0;
        // Column classNumber without its diagonal cell: items of other classes assigned to this
        // one. Example: column [2,5,1] for class 1 gives 2+1=3.
        for(int r = 0; r < confusionMatrix.length; r++) {
            if(r != classNumber) {
                fp += confusionMatrix[r][classNumber];
            }
        }
    
        return fp;
    
    }
	
    /**
     * Get the index of this class name. -1 if this is not found.
     */
    public int getIndex(String className) {
    
        for(int i = 0; i < classNames.length; i++) {
            // Exact, case-sensitive match. With duplicate names the first index wins.
            if(classNames[i].equals(className)) {
                return i;
            }

        }
    
        return -1;
    
    }
	
    /**
     * returns the number of rows.
     */
    public int getRowCount() {
    
        return confusionMatrix.length;
    
    }
	
    /**
     * Get the amount of true positives.
     */
    public int getTruePositives() {
    
        int tp = 0;
        for(int r = 0; r < confusionMatrix.length; r++) {
            tp += confusionMatrix[r][r];
        }
    
        return tp;
    
    }
	
    /**
     * Get the amount of true positives for the class classNumber.
     */
    public int getTruePositives(int classNumber) {
    
        return confusionMatrix[classNumber][classNumber];
    
    }
	
    /**
     * Initialize the confusion matrix.
     */
    public void initializeConfusionMatrix(int size) {
    
        confusionMatrix = new int[size][size];
        clear();
    
    }
	
    /**
     * Print the content of the confusion matrix to the standard output.
     */
    public void printConfusionMatrix() {
    
        System.out.println("\n\nConfusion matrix:");
    
        for(int j = 0; j < confusionMatrix[0].length; j++) {
            // Columns are labeled a, b, c and so on, and each row ends with the same letter for its
            // class.
            System.out.print((char) (j + 'a') + "\t");
        }
    
        System.out.println("<-- classified as");
    
        for(int j = 0; j < confusionMatrix[0].length; j++) {
            System.out.print("--\t");
        }
    
        System.out.println();
        for(int i = 0; i < confusionMatrix.length; i++) {
            for(int j = 0; j < confusionMatrix[0].length; j++) {
                System.out.print((confusionMatrix[i][j]) + "\t");
            }
        
            // Prints "null" for a class whose name was never set.
            System.out.println(" | " + (char) (i + 'a') + "=" + getClassName(i));
        }
    
    }
	
    /**
     *  Read in the matrix. Returns true when successful.
     */
    public boolean readFromFile(String filename) {
    
        try {
        
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filename));
            ConfusionMatrix o = (ConfusionMatrix) ois.readObject();
        
            // Both fields are replaced only after readObject succeeds. If opening or reading fails
            // they keep their previous values.
            confusionMatrix = o.confusionMatrix;
            classNames = o.classNames;
        
            ois.close();
        
            ois = null;
            o = null;
        
            return true;
        
        } catch(Exception excp) {
            // Errors are printed to standard output and reported only through the false return
            // value.
            System.out.println(excp);
        }
    
        return false;
    
    }
	
    /**
     * Set the class names
     */
    public void setClassNames(String[] sNames) {
    
        classNames = new String[sNames.length];
        classNames = sNames;
    
    }
	
    /**
     * Initialize the matrix with a source.
     */
    public void setConfusionMatrix(int[][] source) {
    
        // Stored by reference, not copied. classNames is not resized to match.
        confusionMatrix = source;
    
    }
	
    /**
     * Save the matrix to a file. Returns true when successful.
     */
    public boolean writeToFile(String filename) {
    
        try {
        
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(filename));
            // Writes the whole object, including classNames, so readFromFile can restore both
            // arrays.
            oos.writeObject(this);
            oos.flush();
            oos.close();
            oos = null;
            return true;
        
        } catch(Exception excp) {
            System.out.println(excp);
        }
    
        return false;
    
    }
	
}
