/*
 * Returns one fixed MedlineCitation XML string for every lookup, whatever identifier is passed.
 * The lookup method reads the defaultAbstract field at each call, so code elsewhere in the package
 * that replaces that field on an instance changes what that instance returns from then on.
 */
package de.hu.wbi.textmining.retrieval;

/**
 * Stand-in for a repository of Medline Xml abstracts; currently always
 * returns a fixed default citation.
 */
public class MedlineFromLocalRepository {

/**
 * The identifier is never read. Any value, including null or an empty string, gives the same
 * result, and no network, file or index access takes place. To return different text, the
 * defaultAbstract field of the instance has to be changed.
 */
public String getPubMedID(String pubmedID){
//replace this String with what you get from PubMed in a lookup
return defaultAbstract;
}

/**
 * A single MedlineCitation element with no XML declaration and no surrounding MedlineCitationSet,
 * indented with spaces and broken into lines with newline characters. It holds a PMID, a creation
 * date, and an Article element. The Article element contains the journal issue with volume, issue
 * and publication date, the journal title, the article title, pagination, an abstract, an
 * affiliation, an author list, the language and a publication type. Journal information and a
 * citation subset follow the Article element. The markup that convertToXML in MedlineAccess builds
 * is simpler by comparison: this text has more elements, carries attributes, and has an author
 * list made of full Author elements rather than stored author text. The field is neither final nor
 * private, so classes in the same package can read it or overwrite it per instance.
 */
String defaultAbstract = "<MedlineCitation Owner=\"NLM\" Status=\"In-Data-Review\">" +
		"\n    <PMID>16391862</PMID>" +
		"\n    <DateCreated>" +
		"\n        <Year>2006</Year>" +
		"\n        <Month>01</Month>" +
		"\n        <Day>04</Day>" +
		"\n    </DateCreated>" +
		"\n    <Article PubModel=\"Print\">" +
		"\n        <Journal>" +
		"\n            <ISSN IssnType=\"Print\">1021-335X</ISSN>" +
		"\n            <JournalIssue CitedMedium=\"Print\">" +
		"\n                <Volume>15</Volume>" +
		"\n                <Issue>2</Issue>" +
		"\n                <PubDate>" +
		"\n                    <Year>2006</Year>" +
		"\n                    <Month>Feb</Month>" +
		"\n                </PubDate>" +
		"\n            </JournalIssue>" +
		"\n            <Title>Oncology reports.</Title>" +
		"\n            <ISOAbbreviation>Oncol. Rep.</ISOAbbreviation>" +
		"\n        </Journal>" +
		"\n        <ArticleTitle>mHFE7A, a newly identified monoclonal antibody to Fas, induces apoptosis in human melanoma cells in vitro and delays the growth of melanoma xenotransplants.</ArticleTitle>" +
		"\n        <Pagination>" +
		"\n            <MedlinePgn>409-15</MedlinePgn>" +
		"\n        </Pagination>" +
		"\n        <Abstract>" +
		"\n            <AbstractText>The Fas receptor is a potentially valuable therapeutic target in cancer treatment. However, the clinical application of antibodies directed to this target is hindered by their serious side effects in vivo, including liver toxicity. One murine monoclonal antibody, mHFE7A, binds both to human Fas and murine Fas, without inducing any obvious side effects. However, the potential therapeutic effects of mHFE7A are unclear in human cancer cells or tumors. Here, we determined whether mHFE7A could induce apoptosis in vitro, and assessed its effects on major apoptotic pathways in a human melanoma cell line, MMN9. We also investigated its anti-cancer effects on transplanted melanoma MMN9 tumors in BALB/c nude mice. Treatment of mHFE7A cross-linking with Ig induced cell death similar to CH-11 treatment. Apoptosis induced by mHFE7A was defined by Hoechst 33342 DNA staining and DNA fragmentation assay. Furthermore, mHFE7A-mediated apoptosis was dependent on activation of a caspase signaling cascade involving caspases-8 and -3. Administration of mHFE7A also delayed the growth of melanoma xenografts. Thus, we provide the first evidence that the murine anti-Fas monoclonal antibody, mHFE7A, induces apoptosis of human malignant melanoma cells in vitro and is anti-tumorigenic in vivo.</AbstractText>" +
		"\n        </Abstract>" +
		"\n        <Affiliation>Department of Oral and Maxillofacial Surgery, Faculty of Medicine, Mie University, 2-174 Edobashi, Tsu, Mie 514-8507, Japan. author@university.example.</Affiliation>" +
		"\n        <AuthorList CompleteYN=\"Y\">" +
		"\n            <Author ValidYN=\"Y\">" +
		"\n                <LastName>Smith</LastName>" +
		"\n                <ForeName>John</ForeName>" +
		"\n                <Initials>J</Initials>" +
		"\n            </Author>" +
		"\n            <Author ValidYN=\"Y\">" +
		"\n                <LastName>Miller</LastName>" +
		"\n                <ForeName>Anna</ForeName>" +
		"\n                <Initials>A</Initials>" +
		"\n            </Author>" +
		"\n            <Author ValidYN=\"Y\">" +
		"\n                <LastName>Brown</LastName>" +
		"\n                <ForeName>Peter</ForeName>" +
		"\n                <Initials>P</Initials>" +
		"\n            </Author>" +
		"\n            <Author ValidYN=\"Y\">" +
		"\n                <LastName>Taylor</LastName>" +
		"\n                <ForeName>Laura</ForeName>" +
		"\n                <Initials>L</Initials>" +
		"\n            </Author>" +
		"\n            <Author ValidYN=\"Y\">" +
		"\n                <LastName>Wilson</LastName>" +
		"\n                <ForeName>Mark</ForeName>" +
		"\n                <Initials>M</Initials>" +
		"\n            </Author>" +
		"\n            <Author ValidYN=\"Y\">" +
		"\n                <LastName>Clark</LastName>" +
		"\n                <ForeName>Emma</ForeName>" +
		"\n                <Initials>E</Initials>" +
		"\n            </Author>" +
		"\n        </AuthorList>" +
		"\n        <Language>eng</Language>" +
		"\n        <PublicationTypeList>" +
		"\n            <PublicationType>Journal Article</PublicationType>" +
		"\n        </PublicationTypeList>" +
		"\n    </Article>" +
		"\n    <MedlineJournalInfo>" +
		"\n        <Country>Greece</Country>" +
		"\n        <MedlineTA>Oncol Rep</MedlineTA>" +
		"\n        <NlmUniqueID>9422756</NlmUniqueID>" +
		"\n    </MedlineJournalInfo>" +
		"\n    <CitationSubset>IM</CitationSubset>" +
		"\n</MedlineCitation>";
}
