/*
 * Builds token vectors the way a counting generator does, except that each occurrence adds the
 * weight of its current section instead of 1. Heading tokens inside the stream switch the section:
 * generateFeatureVector recognises them, setCurrentSection records the section, and, when the flag
 * is on, setCurrentWeight looks up that section's weight by name. The vocabulary, the current
 * section and the current weight persist across calls, which is why generateFeatureVectors resets
 * the section to OPENING before each text. Section codes are distinct powers of two, and getType
 * maps them back to weight names.
 */
package de.hu.wbi.textmining.representation.vsm;

import java.util.Hashtable;

public class SectionWeightedGenerator {

    /**
     * Every listed name gets weight 1.0, so a text read from OPENING gives plain counts.
     */
    public SectionWeightedGenerator() {
        globalFeatures = new Hashtable<>();
        setWeight("OPENING", 1.0F);
        setWeight("ABSTRACT", 1.0F);
        setWeight("INTRODUCTION", 1.0F);
        setWeight("MATERIALS", 1.0F);
        setWeight("RESULTS", 1.0F);
        setWeight("DISCUSSION", 1.0F);
        setWeight("REFERENCES", 1.0F);
        setWeight("UNKNOWN", 1.0F);
        setWeight("DEFAULT", 1.0F);
    }

    /**
     * The array must have at least nine entries, in the order shown; a shorter array throws
     * ArrayIndexOutOfBoundsException, and extra entries are ignored.
     */
    public SectionWeightedGenerator(float[] weights) {
        globalFeatures = new Hashtable<>();
        setWeight("OPENING", weights[0]);
        setWeight("ABSTRACT", weights[1]);
        setWeight("INTRODUCTION", weights[2]);
        setWeight("MATERIALS", weights[3]);
        setWeight("RESULTS", weights[4]);
        setWeight("DISCUSSION", weights[5]);
        setWeight("REFERENCES", weights[6]);
        setWeight("UNKNOWN", weights[7]);
        setWeight("DEFAULT", weights[8]);
    }

    /**
     * SECTION_NOTAHEADING looks up NOTAHEADING, which neither constructor sets, so the weight is
     * NaN unless setWeight("NOTAHEADING", ...) was called.
     */
    public void setCurrentWeight(int section) {
        switch (section) {
            case SECTION_NOTAHEADING:
                currentWeight = getWeight("NOTAHEADING");
                break;
            case SECTION_OPENING:
                currentWeight = getWeight("OPENING");
                break;
            case SECTION_ABSTRACT:
                currentWeight = getWeight("ABSTRACT");
                break;
            case SECTION_INTRODUCTION:
                currentWeight = getWeight("INTRODUCTION");
                break;
            case SECTION_MATERIALS:
                currentWeight = getWeight("MATERIALS");
                break;
            case SECTION_RESULTS:
                currentWeight = getWeight("RESULTS");
                break;
            case SECTION_DISCUSSION:
                currentWeight = getWeight("DISCUSSION");
                break;
            case SECTION_REFERENCES:
                currentWeight = getWeight("REFERENCES");
                break;
            case SECTION_UNKNOWN:
                currentWeight = getWeight("UNKNOWN");
                break;
            case SECTION_DEFAULT:
                currentWeight = getWeight("DEFAULT");
                break;
            default:
                currentWeight = getWeight("DEFAULT");
                break;
        }
    }

    public float getCurrentWeight() {
        return currentWeight;
    }

    /**
     * When the flag is off, only the section changes and the weight keeps its earlier value. For
     * example, after OPENING at 1.0, switching to RESULTS still adds 1.0 per token even if RESULTS
     * is weighted 3.0.
     */
    public void setCurrentSection(int section) {
        currentSection = section;
        if (setWeightsWhenChangingSection)
            setCurrentWeight(section);
    }

    public int getCurrentSection() {
        return currentSection;
    }

    public void setWeightsWhenChangingSection(boolean mode) {
        setWeightsWhenChangingSection = mode;
    }

    public boolean getWeightsWhenChangingSection() {
        return setWeightsWhenChangingSection;
    }

    /**
     * Only tokens[0] and tokens[1] are read, compared exactly with case. Anything unmatched gives
     * SECTION_NOTAHEADING. The clinical headings share SECTION_RESULTS.
     */
    public int getSectionFromTokens(String[] tokens) {
        if (tokens[0].equals("OPENING")) {
            return SECTION_OPENING;
        }
        if (tokens[0].equals("ABSTRACT")) {
            return SECTION_ABSTRACT;
        }
        if (tokens[0].equals("INTRODUCTION")) {
            return SECTION_INTRODUCTION;
        }
        // MATERIALS, MATERIALSANDMETHODS and METHODS all give the materials section.
        if (tokens[0].equals("MATERIALS") || tokens[0].equals("MATERIALSANDMETHODS") || tokens[0].equals("METHODS") || (tokens[0].equals("MATERIALS") && tokens[1].equals("AND") && tokens[2].equals("METHODS"))) {
            return SECTION_MATERIALS;
        }
        if (tokens[0].equals("RESULTS")) {
            return SECTION_RESULTS;
        }
        // Two-word headings need the next token. For example, "***CLINICAL" followed by "FEATURES"
        // selects SECTION_RESULTS.
        if (tokens[0].equals("TEXT") || tokens[0].equals("DESCRIPTION") || tokens[0].equals("INHERITANCE") || tokens[0].equals("MAPPING") || tokens[0].equals("DIAGNOSIS") || tokens[0].equals("PATHOGENESIS") || (tokens[0].equals("CLINICAL") && tokens[1].equals("FEATURES")) || (tokens[0].equals("MOLECULAR") && tokens[1].equals("GENETICS")) || (tokens[0].equals("ANIMAL") && tokens[1].equals("MODEL"))) {
            return SECTION_RESULTS;
        }
        if (tokens[0].equals("DISCUSSION")) {
            return SECTION_DISCUSSION;
        }
        if (tokens[0].equals("REFERENCES")) {
            return SECTION_REFERENCES;
        }
        return SECTION_NOTAHEADING;
    }

    /**
     * Called on its own, without a prior setCurrentSection, it starts from section 0 and weight
     * 0.0. Tokens before the first heading then get value 0.
     */
    public FeatureVector generateFeatureVector(String[] tokens) {
        FeatureVector vector = new SortedFeatureVector();
        for (int j = 0; j < tokens.length; j++) {
            // An uppercase token starting with *** marks a heading, which is looked up without its
            // ***. The next token, or "" at the end, is passed along for two-word headings.
            if (tokens[j].startsWith("***") && tokens[j].equals(tokens[j].toUpperCase())) {
                int changeTo;
                if (j == tokens.length - 1)
                    changeTo = getSectionFromTokens(new String[]{tokens[j].substring(3), ""});
                else
                    changeTo = getSectionFromTokens(new String[]{tokens[j].substring(3), tokens[j + 1]});
                // An unrecognised uppercase *** token gives SECTION_NOTAHEADING, which equals the
                // starting section 0, so on a fresh instance it switches nothing.
                if (currentSection != changeTo)
                    setCurrentSection(changeTo);
            }
            // There is no train mode here: every unseen token enters the shared vocabulary with
            // index size+1.
            Feature f = globalFeatures.get(tokens[j]);
            if (f == null) {
                f = new Feature(globalFeatures.size() + 1, tokens[j]);
                globalFeatures.put(tokens[j], f);
            }
            // The heading token itself is counted after the switch, at the new weight. With
            // RESULTS weighted 2.0, ["***RESULTS","p53","p53"] gives "***RESULTS" 2.0 and "p53"
            // 4.0.
            Float val = vector.getValueOf(f);
            if (val == null) {
                val = Float.valueOf(currentWeight);
            } else {
                val = Float.valueOf(val.floatValue() + currentWeight);
            }
            vector.putFeature(f, val);
        }
        return vector;
    }

    public FeatureVector[] generateFeatureVectors(String[][] texts) {
        FeatureVector[] vectors = new FeatureVector[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // Resetting before each text keeps a heading from one text from weighting the start of
            // the next.
            setCurrentSection(SECTION_OPENING);
            vectors[i] = new SortedFeatureVector();
            String tokens[] = texts[i];
            vectors[i] = generateFeatureVector(tokens);
        }

        return vectors;
    }

    /**
     * Writes into whichever table is current, including one supplied through setWeights.
     */
    public void setWeight(String type, float value) {
        weights.put(type, new Float(value));
    }

    /**
     * Stores the given table itself, replacing every weight set by the constructor. Names missing
     * from it read as NaN.
     */
    public void setWeights(Hashtable<String, Float> w) {
        weights = w;
    }

    /**
     * NaN carries through every sum it enters, so vector values built with an unset weight become
     * NaN.
     */
    public float getWeight(String type) {
        if (weights.containsKey(type))
            return weights.get(type).floatValue();
        else
            return Float.NaN;
    }

    /**
     * Goes through getType, so SECTION_NOTAHEADING reads the UNKNOWN weight here, whereas
     * setCurrentWeight reads NOTAHEADING.
     */
    public float getWeight(int type) {
        if (weights.containsKey(getType(type)))
            return weights.get(getType(type)).floatValue();
        else
            return Float.NaN;
    }

    /**
     * SECTION_NOTAHEADING, SECTION_UNKNOWN and any unlisted code map to UNKNOWN.
     */
    public String getType(int type) {
        if (type == SECTION_OPENING)
            return "OPENING";
        if (type == SECTION_ABSTRACT)
            return "ABSTRACT";
        if (type == SECTION_INTRODUCTION)
            return "INTRODUCTION";
        if (type == SECTION_MATERIALS)
            return "MATERIALS";
        if (type == SECTION_RESULTS)
            return "RESULTS";
        if (type == SECTION_DISCUSSION)
            return "DISCUSSION";
        if (type == SECTION_REFERENCES)
            return "REFERENCES";
        if (type == SECTION_UNKNOWN)
            return "UNKNOWN";
        if (type == SECTION_NOTAHEADING)
            return "UNKNOWN";
        if (type == SECTION_DEFAULT)
            return "DEFAULT";
        else
            return "UNKNOWN";
    }

    /**
     * Initialised at declaration so that it already exists when the constructors call setWeight.
     */
    private Hashtable<String, Float> weights = new Hashtable<>();
    private int currentSection;
    private float currentWeight;
    private Hashtable<String, Feature> globalFeatures;
    private boolean setWeightsWhenChangingSection = true;
    /**
     * Each code is a separate power of two, apart from SECTION_NOTAHEADING at 0.
     */
    static final int SECTION_NOTAHEADING = 0;
    static final int SECTION_OPENING = 1;
    static final int SECTION_ABSTRACT = 2;
    static final int SECTION_INTRODUCTION = 4;
    static final int SECTION_MATERIALS = 8;
    static final int SECTION_RESULTS = 16;
    static final int SECTION_DISCUSSION = 32;
    static final int SECTION_REFERENCES = 64;
    static final int SECTION_UNKNOWN = 128;
    static final int SECTION_DEFAULT = 256;
}
