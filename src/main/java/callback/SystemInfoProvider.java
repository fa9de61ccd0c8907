package callback;

import com.norvinor.library.bean.SystemInfoItem;
import com.norvinor.library.bean.SystemInfoItemBean;

/**
 * Supplies the shown value of a system-info item; null leaves the item to the built-in monitors.
 */
public interface SystemInfoProvider {

    SystemInfoItemBean getItemBean(SystemInfoItem item);
}
