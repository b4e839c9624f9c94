package de.hu.wbi.textmining.representation;

/**
 * A token with its tag, e.g. "binds/VBZ".
 */
public class Word {

	public String token;
	public String tag;

	public Word() {
		this("", "");
	}

	public Word(String token, String tag) {
		this.token = token;
		this.tag = tag;
	}

	public String getToken() {
		return token;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Words are equal when token and tag are.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Word)) return false;
		Word w = (Word) o;
		return token.equals(w.token) && tag.equals(w.tag);
	}

	public int hashCode() {
		return token.hashCode() * 31 + tag.hashCode();
	}

	public String toString() {
		return token + "/" + tag;
	}
}
