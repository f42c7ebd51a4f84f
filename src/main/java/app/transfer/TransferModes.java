/*
 * Two int transfer mode constants, assigned in a static initializer block.
 */
package app.transfer;

/**
 * 模式常量定义
 */
public class TransferModes
{
    public static final int MODE_LOCAL;
    public static final int MODE_REMOTE;
    
    static
    {
        MODE_LOCAL = 0;
        MODE_REMOTE = 2;
    }
}
