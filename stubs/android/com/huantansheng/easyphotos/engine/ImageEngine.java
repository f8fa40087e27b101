// Stand-in for EasyPhotos (com.huantansheng.easyphotos; no registry serves it): the app's image loader handed to
// the album. The system picker that this stand-in opens shows its own thumbnails, so it asks nothing of it.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
