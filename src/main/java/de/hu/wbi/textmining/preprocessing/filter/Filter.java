package de.hu.wbi.textmining.preprocessing.filter;

// filter operations like numbers, time-expressions etc.
// assuming tokenzied input
public interface Filter {
    /**
     * The array variant works on tokens, the other on a single string.
     */
    public String[] filter(String[] input);
    public String filter(String input);
}
