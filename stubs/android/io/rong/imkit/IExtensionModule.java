// Stand-in for the RongCloud IM kit's input-panel extension module type (no members are called by the app).
package io.rong.imkit;

/**
 * Declares no methods, unlike the kit's interface.
 */
public interface IExtensionModule {
}
