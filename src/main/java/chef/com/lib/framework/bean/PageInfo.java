package chef.com.lib.framework.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list, as GridPage(PageInfo) reads it.
 */
public class PageInfo<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private long currentPage = 0; // 当前页数
    private long totalRowSize = 0; // 总记录数
    private long pageNum = 0; // 总页数
    private List<T> result = new ArrayList<T>(); // 本页的数据

    public long getCurrentPage() {
        return currentPage;
    }

    public long getTotalRowSize() {
        return totalRowSize;
    }

    public long getPageNum() {
        return pageNum;
    }

    public List<T> getResult() {
        return result;
    }
}
