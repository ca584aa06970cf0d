package com.qualarex.ssoctrun.utils.plugin;

import io.rong.imkit.DefaultExtensionModule;

/**
 * The chat input panel's module that ChatActivity registers in place of the kit's default one
 * (the app's own picture / camera module). The kit's stand-in here has no plugin panel, so it
 * brings nothing beyond the default module.
 */
public class ImgExtensionModule extends DefaultExtensionModule {
}
