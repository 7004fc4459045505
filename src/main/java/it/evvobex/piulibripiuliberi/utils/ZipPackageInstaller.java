package it.evvobex.piulibripiuliberi.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Installs a data package (a zip of piulibri.db and the floor plans) into the files dir: the
 * stream is saved to a temporary file, which MetaUnzipper extracts.
 */
public class ZipPackageInstaller {
	private Context context;

	public ZipPackageInstaller(Context context) {
		this.context = context;
	}

	public void installZipPackage(InputStream is) throws IOException {
		File zip = File.createTempFile("package", ".zip", context.getCacheDir());
		try {
			FileOutputStream out = new FileOutputStream(zip);
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			new MetaUnzipper(zip.getAbsolutePath(), context.getFilesDir().getAbsolutePath() + "/").unzip();
		} finally {
			zip.delete();
		}
	}
}
