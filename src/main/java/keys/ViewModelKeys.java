package keys;

/**
 * Keys of the Hilt view model map: the fully qualified view model class name.
 */
public final class ViewModelKeys {
  public static String keyFor(String className) {
    return className;
  }
}
