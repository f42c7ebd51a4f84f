/*
 * Pages between a download fragment and an upload fragment, both created once in the constructor
 * and returned by getItem.
 */
package app.transfer.ui;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivatia.resource.ui.filetransfermanager.download.FileDownloadUI;
import com.brivatia.resource.ui.filetransfermanager.upload.FileUploadUI;

/**
 * 传输页面适配器
 * 该适配器用于管理下载和上传文件的Fragment页面。
 */
public class TransferPagerAdapter extends FragmentPagerAdapter
{
    public FileDownloadUI downloadFragment;
    public FileUploadUI uploadFragment;
    
    /**
     * 构造函数
     * @param fm FragmentManager对象，用于管理Fragment。
     */
    public TransferPagerAdapter(FragmentManager fm) {
        super(fm);
        downloadFragment = FileDownloadUI.newInstance();
        uploadFragment = FileUploadUI.newInstance();
    }
    
    /**
     * 获取指定位置的Fragment对象
     * @param position Fragment的位置索引。
     * @return 返回指定位置的Fragment对象。
     */
    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the download page; every other position, including any beyond the
        // count, gives the upload page.
        return position == 0 ? downloadFragment : uploadFragment;
    }
    
    /**
     * 获取Fragment的数量
     * @return 返回Fragment的数量。
     */
    @Override
    public int getCount() {
        // Must stay equal to the two cases getItem can tell apart.
        return 2; // 两个页面
    }
}
