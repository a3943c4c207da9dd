package unnamed;

import java.util.Enumeration;

/**
 * Supplies a title, a description, child names, entries and a value looked up by label.
 */
public interface LabelledDataSource {

	String getTitle();

	String getDescription();

	Enumeration getChildNames();

	Enumeration getEntries();

	String getValue(String label);

} // Interface LabelledDataSource
