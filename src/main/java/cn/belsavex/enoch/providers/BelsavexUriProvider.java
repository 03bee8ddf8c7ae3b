/*
 * Subclasses FileProvider without adding anything, so it behaves as FileProvider does.
 */
package cn.belsavex.enoch.providers;

import androidx.core.content.FileProvider;

public class BelsavexUriProvider extends FileProvider {
}
