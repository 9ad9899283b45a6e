/*
 * Returns a per-installation ID. When the INSTALLATION file under the root directory does not
 * exist, a random UUID is written to it. The file is then read once, and its text is kept in a
 * static field for later calls in the process.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * find installationId or create new when first run.
 *
 */
public final class InstallationId {

    public synchronized static String getInstallationId(Context context) {
    	
    	if (installationId != null) {
    		return installationId;
    	}
    	
        File f = new File(PathUtils.getRootDir(context), "INSTALLATION");
        
        try {
        	if (!f.exists()) {
        		FileOutputStream fos = new FileOutputStream(f);
        		String uuid = UUID.randomUUID().toString();
        		fos.write(uuid.getBytes());
        		fos.close();
        	}
        	
        	RandomAccessFile raf = new RandomAccessFile(f, "r");
        	byte[] b = new byte[(int)raf.length()];
        	raf.readFully(b);
        	raf.close();
        	installationId = new String(b);
            return installationId;
            
        } catch (Exception e) {
            // Any I/O failure surfaces as an unchecked RuntimeException instead of a null return.
            throw new RuntimeException(e);
        }
    }
    
    private static String installationId = null;
}
