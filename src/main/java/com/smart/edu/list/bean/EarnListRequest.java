/*
 * Paging body for list requests; currentPage and pageSize stay 0 unless the caller sets them.
 */
package com.smart.edu.list.bean;

import com.smart.edu.base.bean.BaseRequest;

public class EarnListRequest implements BaseRequest {

    private int currentPage;

    private int pageSize;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
