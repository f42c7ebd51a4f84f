/*
 * Returns an SMB path unchanged after calling prepareContext on it with the wrapped
 * SMBJCIFSFunctionImpl. Input other than a String throws ClassCastException.
 */
package app.smb.func;

import com.brivatia.smblib.functions.SMBJCIFSFunctionImpl;

import f.a.u.e_2;

public final class SmbPathFunction implements e_2 {
    public final SMBJCIFSFunctionImpl smbFunction;
    public SmbPathFunction(SMBJCIFSFunctionImpl smbFunction) {
        this.smbFunction = smbFunction;
    }
    @Override
    public Object apply(Object input) {
        String smbFilePath = (String) input;
        smbFunction.prepareContext(smbFilePath);
        return smbFilePath;
    }
}
