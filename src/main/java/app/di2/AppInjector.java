/*
 * Declares the single injection hook that ChildBaseApplication.onCreate calls on the application
 * component.
 */
package app.di2;

import com.galbenia.child.ChildApplication;

public interface AppInjector {
  void inject(ChildApplication application);
}
