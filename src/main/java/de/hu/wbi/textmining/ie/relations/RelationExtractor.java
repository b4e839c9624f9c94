package de.hu.wbi.textmining.ie.relations;

/**
 * Common interface for relation extraction algorithms. In general, we will break up
 * the relation extraction task for XML annotated texts file in two parts: Identifying
 * the relevant named entities and extracting the relations between those and then
 * returning the content, this time with possibly text source within the context specified
 * e.g. as XML markup.
 * 
 * @see de.hu.wbi.textmining.ie.relations.CoOccurrenceFilter
 * @see de.hu.wbi.textmining.ie.relations.CoOccurrenceExtractor
 */
public interface RelationExtractor
{
}
