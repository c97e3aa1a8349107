/*
 * Marker annotation retained at runtime so that it can be found through reflection.
 */
package app.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {
	// 运行时标记
}
