package de.hu.wbi.textmining.retrieval;

/*
 * This class accesses the public web 
 */

public class MedlineFromEUtils {

//-calls PubMed and retrieves the abstract when asked to do so

	ResourceHelper rh;
	public String efetchBaseURL = "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?";
	
	public MedlineFromEUtils(){
		rh= new ResourceHelper();
	}
	
	/**
	 * An empty retmode or rettype falls back to text and abstract. Values are appended to the URL
	 * without encoding.
	 */
	public String getPubMedID(String pubmedID, String retmode, String rettype){
		if(retmode.equals("")){
			retmode = "text";
		}
		if(rettype.equals("")){
			rettype = "abstract";
		}
		String url = efetchBaseURL+"db=pubmed&id="+pubmedID+"&retmode="+retmode+"&rettype="+rettype;
		return rh.getURLContent(url);
	}
	
	/**
	 * Same as the three-argument form with the text and abstract defaults.
	 */
	public String getPubMedID(String pubmedID){
		
		String url = efetchBaseURL+"db=pubmed&id="+pubmedID+"&retmode=text&rettype=abstract";
		
		return rh.getURLContent(url);
	}
	
}
