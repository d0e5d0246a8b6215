/*
 * Declares bulk insert, read-all and delete-all operations on CustFavModel records.
 */
package com.mq.myvtg.fragment.tabhome.favorite;

import com.mq.myvtg.model.CustFavModel;

import java.util.List;

public interface CustFavDao {
    void insertAll(List<CustFavModel> listCustFav);

    List<CustFavModel> getAll();

    void deleteAll();
}
