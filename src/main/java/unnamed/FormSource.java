package unnamed;

/**
 * The data a form shows: its title, description and labelled entries.
 */
public interface FormSource extends LabelledDataSource {
}
