/*
 * Extracts every entry of a zip file into a target directory, creating that directory and any
 * needed subdirectories, and skipping entries whose resolved path falls outside it. unzip reads
 * the entries in order and copies file data through a 4 KB buffer. Any exception logs an error and
 * ends extraction, leaving the files already written in place.
 */
package it.evvobex.piulibripiuliberi.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MetaUnzipper
{
	private String unzipPath;
	private String zipFile;
	
	public MetaUnzipper(String zipFile, String unzipPath)
	{
		this.zipFile = zipFile;
		// Entry names are appended to unzipPath directly, so it must end with a separator: "out/"
		// plus "a.txt" gives "out/a.txt", while "out" would give "outa.txt".
		this.unzipPath = unzipPath;
	}

	public void unzip()
	{
		try
		{
			File existsDir = new File(unzipPath);
			if (!existsDir.isDirectory())
			{
				createDirectory("");
			}
			FileInputStream fis = new FileInputStream(zipFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			try (ZipInputStream zis = new ZipInputStream(bis))
			{
				ZipEntry ze = null;

				int size;
				byte[] buffer = new byte[ 4096 ];

				while ((ze = zis.getNextEntry()) != null)
				{
					Log.v("Piulibri", "Unzipping " + ze.getName());
					// Canonical paths resolve ".." segments, so an entry such as "../x.txt" ends
					// up outside the base and is skipped.
					if (!isInsideUnzipPath(new File(unzipPath + ze.getName())))
					{
						Log.w("Piulibri", "Skipping entry outside unzip path: " + ze.getName());
						continue;
					}
					if (ze.isDirectory())
					{
						createDirectory(ze.getName());
					} else
					{
						// try-with-resources closes each output file even when a write fails.
						try (FileOutputStream fout = getProperStream(new File(unzipPath + ze.getName())))
						{
							while ((size = zis.read(buffer)) != -1)
							{
								fout.write(buffer, 0, size);
							}
						}

						zis.closeEntry();
					}
				}
			}
		} catch (Exception e)
		{
			Log.e("Piulibri", "Error during unzip:", e);
		}
	}
	
	// retries after creating the missing parent directories
	private FileOutputStream getProperStream(File outFile) throws FileNotFoundException
	{
		try
		{
			return new FileOutputStream(outFile);
		} catch(FileNotFoundException fnfe)
		{
			// A file entry can come before its directory entry, or have none, so missing parents
			// are created here and the open is retried once.
			File dirs = outFile.getParentFile();
			if (!dirs.exists()){
				if (!dirs.mkdirs()){
					throw fnfe;
				}
			}
			return new FileOutputStream(outFile);
		}
	}

	private boolean isInsideUnzipPath(File file) throws IOException
	{
		String base = new File(unzipPath).getCanonicalPath();
		String target = file.getCanonicalPath();
		// Requiring a trailing separator keeps a sibling directory such as "out2" from matching
		// base "out".
		return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	private void createDirectory(String dir)
	{
		File d = new File(unzipPath + dir);
		if (!d.isDirectory())
		{
			d.mkdirs();
		}
	}

}
