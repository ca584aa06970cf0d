// Stand-in for the RongCloud IM kit's built-in input-panel module; the app swaps it for its own subclass.
// The stand-in conversation screen has no plugin panel, so modules are only kept, not shown.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
