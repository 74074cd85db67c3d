/*
 * Holds one page of grid rows together with the current page, page count and record count. It is
 * filled from a PageInfo, from a plain list, or through the add methods, which raise records in
 * step with rows. Merging another page copies its counters but appends its rows.
 */
package chef.com.lib.framework.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridPage<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private long page = 0; // 当前页数
    private long total = 0; // 总页数
    private long records = 0; // 总记录数
    private List<T> rows = new ArrayList<T>(); // 每页的数据


    public GridPage() {
    }

    /**
     * Maps currentPage to page, totalRowSize to records and pageNum to total; the list from
     * getResult is stored directly as rows.
     */
    public GridPage(PageInfo<T> page) {
        this.setPage(page.getCurrentPage());
        this.setRecords(page.getTotalRowSize());
        this.setTotal(page.getPageNum());
        this.setRows(page.getResult());
    }

    /**
     * The page and total fields stay 0, and records equals the list size, so five items give
     * records 5.
     */
    public GridPage(List<T> lists) {
        this.setRecords(lists.size());
        this.setRows(lists);
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getRecords() {
        return records;
    }

    public void setRecords(long records) {
        this.records = records;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    /**
     * The counters are replaced rather than summed, so records reports the other page's count, not
     * the size of the merged rows.
     */
    public void addAll(GridPage<T> page) {
        this.page = page.getPage();
        this.total = page.getTotal();
        this.records = page.getRecords();
        this.rows.addAll(page.getRows());
    }

    public void clear() {
        this.page = 0;
        this.total = 0;
        this.records = 0;
        // Assigning a fresh list leaves any list handed in through a constructor or setRows
        // untouched.
        this.rows = new ArrayList<T>();
    }

    public void add(T t) {
        this.rows.add(t);
        this.records = this.records + 1;
    }

    public void addAll(List<T> t) {
        this.rows.addAll(t);
        this.records = this.records + t.size();
    }

    public void add(int index, T t) {
        this.rows.add(index, t);
        this.records = this.records + 1;
    }

    /**
     * The rows field can be null after setRows(null), hence the null test before size.
     */
    public boolean notEmpty() {
        return rows != null && rows.size() != 0;
    }
}
