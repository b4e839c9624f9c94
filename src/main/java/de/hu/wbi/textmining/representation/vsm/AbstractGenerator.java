/*
 * Holds a FeatureSelector that is supplied at construction and may be replaced later; subclasses
 * read it through the protected field.
 */
package de.hu.wbi.textmining.representation.vsm;

public abstract class AbstractGenerator implements Generator {
    protected FeatureSelector selector;
    
    public AbstractGenerator(FeatureSelector selector){
        this.selector = selector;
    }
    
    public void setFeatureSelector(FeatureSelector selector){
        this.selector = selector;
    }
    
    public FeatureSelector getFeatureSelector() {
        return selector;
    }
    
}
