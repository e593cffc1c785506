/*
 * Fills the injected fields of a PermissionFragment from two providers that are resolved on each
 * injection. injectMembers first hands the ViewModelFactory to BaseFragmentInjector.injectFactory,
 * then sets the fragment's helper field to a PermissionHelper. injectHelper can also be used on
 * its own to assign a helper directly.
 */
package vng.com.sdk.internal.core.ui.fragments.permission;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.di.ViewModelFactory;
import vng.com.sdk.internal.core.helper.PermissionHelper;
import vng.com.sdk.internal.core.ui.base.BaseFragmentInjector;

public final class PermissionFragmentMembersInjector implements MembersInjector<PermissionFragment> {
  private final Provider<ViewModelFactory> componentProvider;

  private final Provider<PermissionHelper> helperProvider;

  public PermissionFragmentMembersInjector(Provider<ViewModelFactory> componentProvider,
      Provider<PermissionHelper> helperProvider) {
    this.componentProvider = componentProvider;
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<PermissionFragment> create(
      Provider<ViewModelFactory> componentProvider, Provider<PermissionHelper> helperProvider) {
    return new PermissionFragmentMembersInjector(componentProvider, helperProvider);
  }

  @Override
  public void injectMembers(PermissionFragment instance) {
    BaseFragmentInjector.injectFactory(instance, componentProvider.get());
    injectHelper(instance, helperProvider.get());
  }

  public static void injectHelper(PermissionFragment instance, PermissionHelper helper) {
    // Writes the field directly, so helper must stay visible to this package and cannot be
    // private.
    instance.helper = helper;
  }
}
