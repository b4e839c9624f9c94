package de.hu.wbi.textmining.representation.vsm;

import java.util.Hashtable;

/**
 * Like NaiveGenerator, but each token adds the current section's weight instead of 1, and new
 * tokens always extend the vocabulary.
 */
public class SectionWeightedGenerator {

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
     * weights needs at least nine entries, in the order OPENING to DEFAULT. A shorter array
     * throws.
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
     * Code 0 looks up NOTAHEADING, which neither constructor sets, so the weight is NaN unless
     * setWeight("NOTAHEADING", ...) was called.
     */
    public void setCurrentWeight(int section) {
        switch (section) {
            case 0:
                currentWeight = getWeight("NOTAHEADING");
                break;
            case 1:
                currentWeight = getWeight("OPENING");
                break;
            case 2:
                currentWeight = getWeight("ABSTRACT");
                break;
            case 4:
                currentWeight = getWeight("INTRODUCTION");
                break;
            case 8:
                currentWeight = getWeight("MATERIALS");
                break;
            case 16:
                currentWeight = getWeight("RESULTS");
                break;
            case 32:
                currentWeight = getWeight("DISCUSSION");
                break;
            case 64:
                currentWeight = getWeight("REFERENCES");
                break;
            case 128:
                currentWeight = getWeight("UNKNOWN");
                break;
            case 256:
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
     * The weight follows the section only while setWeightsWhenChangingSection is true. Otherwise
     * currentWeight keeps its last value.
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
     * 0. The clinical headings share code 16 with RESULTS.
     */
    public int getSectionFromTokens(String[] tokens) {
        if (tokens[0].equals("OPENING")) {
            return 1;
        }
        if (tokens[0].equals("ABSTRACT")) {
            return 2;
        }
        if (tokens[0].equals("INTRODUCTION")) {
            return 4;
        }
        if (tokens[0].equals("MATERIALS") || tokens[0].equals("MATERIALSANDMETHODS") || tokens[0].equals("METHODS") || (tokens[0].equals("MATERIALS") && tokens[1].equals("AND") && tokens[2].equals("METHODS"))) {
            return 8;
        }
        if (tokens[0].equals("RESULTS")) {
            return 16;
        }
        if (tokens[0].equals("TEXT") || tokens[0].equals("DESCRIPTION") || tokens[0].equals("INHERITANCE") || tokens[0].equals("MAPPING") || tokens[0].equals("DIAGNOSIS") || tokens[0].equals("PATHOGENESIS") || (tokens[0].equals("CLINICAL") && tokens[1].equals("FEATURES")) || (tokens[0].equals("MOLECULAR") && tokens[1].equals("GENETICS")) || (tokens[0].equals("ANIMAL") && tokens[1].equals("MODEL"))) {
            return 16;
        }
        if (tokens[0].equals("DISCUSSION")) {
            return 32;
        }
        if (tokens[0].equals("REFERENCES")) {
            return 64;
        }
        return 0;
    }

    /**
     * Called without a prior setCurrentSection, currentWeight is 0, so every value is 0.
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
                // The section is reset only on change, so a repeated heading does not re-read the
                // weight.
                if (currentSection != changeTo)
                    setCurrentSection(changeTo);
            }
            // Heading tokens are counted too, with the weight of the section they just opened.
            Feature f = globalFeatures.get(tokens[j]);
            if (f == null) {
                f = new Feature(globalFeatures.size() + 1, tokens[j]);
                globalFeatures.put(tokens[j], f);
            }
            Float val = vector.getValueOf(f);
            if (val == null) {
                val = Float.valueOf(currentWeight);
            } else {
                // Weights add per occurrence. Weight 2.0 and three occurrences give 6.0, and
                // occurrences in different sections sum their own weights.
                val = Float.valueOf(val.floatValue() + currentWeight);
            }
            vector.putFeature(f, val);
        }
        return vector;
    }

    public FeatureVector[] generateFeatureVectors(String[][] texts) {
        FeatureVector[] vectors = new FeatureVector[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // Each text starts in OPENING, so no section carries over from the previous text.
            setCurrentSection(1);
            vectors[i] = new SortedFeatureVector();
            String tokens[] = texts[i];
            vectors[i] = generateFeatureVector(tokens);
        }

        return vectors;
    }

    public void setWeight(String type, float value) {
        weights.put(type, new Float(value));
    }

    /**
     * Replaces the whole table, including the constructor's weights. The map is stored, not
     * copied.
     */
    public void setWeights(Hashtable<String, Float> w) {
        weights = w;
    }

    /**
     * A missing type gives NaN, which spreads through every sum it enters.
     */
    public float getWeight(String type) {
        if (weights.containsKey(type))
            return ((Float) weights.get(type)).floatValue();
        else
            return (0.0F / 0.0F);
    }

    public float getWeight(int type) {
        if (weights.containsKey(getType(type)))
            return (((Float) weights.get(getType(type)))).floatValue();
        else
            return (0.0F / 0.0F);
    }

    /**
     * 0, 128 and any unlisted code map to UNKNOWN.
     */
    public String getType(int type) {
        if (type == 1)
            return "OPENING";
        if (type == 2)
            return "ABSTRACT";
        if (type == 4)
            return "INTRODUCTION";
        if (type == 8)
            return "MATERIALS";
        if (type == 16)
            return "RESULTS";
        if (type == 32)
            return "DISCUSSION";
        if (type == 64)
            return "REFERENCES";
        if (type == 128)
            return "UNKNOWN";
        if (type == 0)
            return "UNKNOWN";
        if (type == 256)
            return "DEFAULT";
        else
            return "UNKNOWN";
    }

    private Hashtable<String, Float> weights = new Hashtable<>();
    private int currentSection;
    private float currentWeight;
    private Hashtable<String, Feature> globalFeatures;
    private boolean setWeightsWhenChangingSection = true;
    /**
     * Section codes are distinct powers of two, with 0 meaning the token is not a heading.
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
