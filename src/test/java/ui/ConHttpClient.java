/*
 * JUnit runner that stops Robolectric's sandbox from loading its own copy of org.apache.http, so
 * the app's HTTP code runs against the library on the test class path.
 */
package ui;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with org.apache.http taken whole from httpclient 4.5 (ahead of android-all in pom.xml).
 * The sandbox otherwise loads android-all's legacy org.apache.http.conn.ssl.SSLSocketFactory, which
 * httpclient 4.5's DefaultHttpClient cannot use, so no https request of the app could be made.
 */
public class ConHttpClient extends RobolectricTestRunner {

	public ConHttpClient(Class<?> clase) throws InitializationError {
		super(clase);
	}

	/**
	 * Builds on the default configuration for each test method, so everything else the sandbox
	 * handles stays as RobolectricTestRunner sets it.
	 */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod metodo) {
		//The class as well: Robolectric shares a sandbox between configurations that differ only in packages
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(metodo))
				.doNotAcquirePackage("org.apache.http").doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
	}
}
