/*
 * Retrofit GET endpoints for a lock server, each taking its inputs as query parameters. The
 * serialNumber calls return an Integer serial number. The upload calls send such a number back
 * with a result code and return a Boolean acknowledgement. LockServer builds this service and uses
 * the close-lock and delete-fingerprint pair.
 */
package com.quick.util.lock;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LockApi {

    @GET("serialNumber/deleteFingerprint")
    Call<Integer> getDeleteFingerprintSerialNumber(@Query("lockId") String lockId,@Query("staffId")  String staffId,@Query("fingerprintId")  int fingerprintId);


    @GET("serialNumber/addFingerprint")
    Call<Integer> getAddFingerprintSerialNumber(@Query("lockId") String lockId, @Query("staffId") String staffId);

    @GET("serialNumber/openLock")
    Call<Integer> getOpenLockSerialNumber(@Query("lockId") String lockId);

    @GET("serialNumber/closeLock")
    Call<Integer> getCloseLockSerialNumber(@Query("lockId") String lockId);



    /**
     * Each upload takes the serial number as an int query parameter; only open and close also send
     * isMaster.
     */
    @GET("upload/addFingerprint")
    Call<Boolean> uploadAddFingerprint(@Query("serialNumber") int serialNumber, @Query("result") int result, @Query("fingerprintId") int fingerprintId);

    @GET("upload/deleteFingerprint")
    Call<Boolean> uploadDeleteFingerprint(@Query("serialNumber") int serialNumber, @Query("result") int result);

    @GET("upload/openLock")
    Call<Boolean> uploadOpenLock(@Query("serialNumber") int serialNumber,@Query("isMaster") boolean isMaster, @Query("result") int result);

    @GET("upload/closeLock")
    Call<Boolean> uploadCloseLock(@Query("serialNumber") int serialNumber,@Query("isMaster") boolean isMaster, @Query("result") int result);


}
