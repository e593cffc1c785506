/*
 * Supplies Dagger member injection for VgsdkWebViewFragment by fetching a ViewModelFactory from
 * the provider and handing it, with the fragment, to BaseFragmentInjector.injectFactory.
 */
package vng.com.sdk.internal.core.ui.fragments.webview.vgsdk;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.di.ViewModelFactory;
import vng.com.sdk.internal.core.ui.base.BaseFragmentInjector;

public final class FragmentMembersInjector implements MembersInjector<VgsdkWebViewFragment> {
  private final Provider<ViewModelFactory> dependencyProvider;

  public FragmentMembersInjector(Provider<ViewModelFactory> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<VgsdkWebViewFragment> create(
      Provider<ViewModelFactory> dependencyProvider) {
    return new FragmentMembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(VgsdkWebViewFragment instance) {
    // The provider is read on every injection rather than at construction, so the provider's scope
    // decides whether fragments share one factory.
    BaseFragmentInjector.injectFactory(instance, dependencyProvider.get());
  }
}
