package mapkeys;

/**
 * Marks a class whose static method gives the Hilt view model map key of one view model.
 */
public interface KeyProvider {
}
