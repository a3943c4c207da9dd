package unnamed;

/**
 * What a FormDialog is opened on; the dialog builds its form panel from it.
 */
public interface FormProvider extends FormSource {
}
