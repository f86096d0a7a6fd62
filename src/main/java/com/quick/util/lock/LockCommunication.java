/*
 * Drives an encrypted request-and-reply command protocol with a lock: replies are pushed in
 * through addBytes, and commands go out through the ICommunication instance. Each command method
 * builds a 16-byte plaintext frame of command, data type, data length and data, appends the
 * session token, and encrypts it. It uses the stored key, or AESServer when no key is held, then
 * hands the frame to sendReceive. sendReceive retries once on timeout and delegates to the
 * synchronized sendReceiveData. That method writes the frame, waits on mReceiveDataState while a
 * helper thread polls the reply queue, and keeps replies whose leading bytes match an expected
 * header. getToken must succeed first, because it fills mTokenData, which the other command
 * methods copy into their frames.
 */
package com.quick.util.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.quick.MyApplication;
import com.quick.nativecpp.JniUtils;
import com.quick.util.ConvertUtils;
import com.quick.util.aes.AESNative;
import com.quick.util.aes.AESServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class LockCommunication {

	public static final String TAG = "LockCommunication";

	/**
	 * Bytes per encrypted block; downloadFirmwareCmd splits each firmware chunk into blocks of
	 * this size.
	 */
	private static final int AES_PAYLOAD_SIZE = 16;
	/**
	 * Number of blocks per firmware chunk, so a chunk is 16 × 16 = 256 bytes, which is also the
	 * size getFirmwareData reads and the source of the word count 256 / 4 = 64 written into the
	 * download frame.
	 */
	private static final int AES_CHUNKS_SIZE = 16;

	/**
	 * Replies handed in by addBytes and polled by getBytes; sendReceiveData clears it before each
	 * write so a stale frame from an earlier command is not matched.
	 */
	private ConcurrentLinkedQueue<byte[]> mBytesQueue = new ConcurrentLinkedQueue<>();
	private ICommunication mInstance;
	private String mLockId;
	private byte[] mKeyData;// key_data：写数据协议中数据进行加密的密钥
	/**
	 * Four bytes copied from reply bytes 3..6 by getToken; each command method copies it into its
	 * frame at offset 3 + data_len, so until getToken succeeds it is null and those methods throw
	 * from System.arraycopy.
	 */
	private byte[] mTokenData;
	private byte[] mReceiveData;// 等待时接收到的返回数据
	/**
	 * Also serves as the monitor shared by sendReceiveData, terminateReceiveData,
	 * downloadFirmwareCmd and the local broadcast receiver; a true flag with mReceiveData still
	 * null tells sendReceiveData to stop and return null.
	 */
	private final AtomicBoolean mReceiveDataState = new AtomicBoolean();// 发送指令，等待时，是否有接收到返回数据标识
	/**
	 * Set only by getToken, true when reply byte 10 is 0; openLock and closeLock do not update it.
	 */
	private boolean mIsOpened;// 门锁开关状态
	private String mLockNumber;//门锁ID
     /**
      * Read by getToken to choose between syncing the lock clock on every token fetch or only once
      * after binding.
      */
     public  boolean mIsWithNetwork ;
	//LocalBroadcast
	private LocalBroadcastManager mLocalBroadcastManager;
	private IntentFilter mLocalIntentFilter;
	/**
	 * Registered only around a firmware block write in downloadFirmwareCmd; it wakes the thread
	 * waiting there once the "ble.send.finished" broadcast arrives.
	 */
	private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ble send finished
			synchronized (mReceiveDataState) {
				mReceiveDataState.set(true);
				mReceiveDataState.notifyAll();
			}
		}
	};

	/**
	 * @param instance           连接实例
	 * @param lockId             门锁id
	 * @param key_data           写数据协议中数据进行加密的密钥
	 * @param withNetwork -//有网  无网
	 */
	public LockCommunication(Context context, @NonNull ICommunication instance,
	                         @NonNull String lockId,
	                         @NonNull String lockNumber,//锁ID
	                         boolean withNetwork,//有网  无网
	                         @Nullable byte[] key_data) {
		// Only prepared here; the receiver is registered and unregistered around each firmware
		// chunk write, not for the object's lifetime.
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
		mLocalIntentFilter = new IntentFilter("ble.send.finished");

		mInstance = instance;
		mLockId = lockId;
		// A null key makes each command method encrypt its frame through AESServer, keyed by
		// mLockId and the connection's master flag; a non-null key selects AESNative with this
		// key.
		mKeyData = key_data;
		mLockNumber=lockNumber;
		mIsWithNetwork=withNetwork;
	}



	public ICommunication getConnectionInstance() {
		return mInstance;
	}

	public String getLockId() {
		return mLockId;
	}

	public String getLockNumber() {
		return mLockNumber;
	}

	/**
	 * @return 门锁的开关状态
	 */
	public boolean isOpened() {
		return mIsOpened;
	}




	/**
	 * 返回密钥
	 */
	public byte[] getKeyData() {
		// Returns the stored array itself; null means commands are encrypted through AESServer.
		return mKeyData;
	}
	/**
	 * Retrieve received data, then saved it in the a collection.<br/>
	 * Hardware device can use this method to add byte arrays received.
	 *
	 * @param bytes
	 */
	public void addBytes(@NonNull byte[] bytes) {
		// Called from the transport side; the queue is a ConcurrentLinkedQueue so this can run on
		// another thread than the polling in getBytes.
		mBytesQueue.add(bytes);
	}

	private String printData(byte[] bytes) {

		// Builds one string by formatting each byte in turn; used only for debug logging of
		// received frames.
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(String.format("", b));
		}
		return builder.toString();
	}

	/**
	 * 在子线程中等待蓝牙返回的 byte数据
	 * @param timeout
	 * @return
	 */
	private byte[] getBytes(long timeout) {

		// Polls the queue every 10 ms until a frame arrives or more than timeout ms have passed,
		// so a 3000 ms timeout means roughly 300 polls; returns null on timeout and takes only the
		// oldest frame.
		byte[] data = null;  //The data which will be found in mBytesQueue.

		long start_time = System.currentTimeMillis();
		long period = 0;  //The time, which has been passed by.

		while (period <= timeout) {   //Not timeout, finding data.
			if (!mBytesQueue.isEmpty()) {  //Have data in queue.
				data = mBytesQueue.poll();
				break;
			}
			// Elapsed time is measured after the sleep, so the loop can run past the timeout by
			// about one 10 ms step.
			SystemClock.sleep(10);
			period = System.currentTimeMillis() - start_time;  //The time, which has been passed by.
		}

		return data;
	}


	//就一条数据

	private List<byte[]> sendReceive(@NonNull byte[] send_data, @NonNull byte[] receive_data, long wait_time) {
		// Wraps one frame and one expected reply header into lists; an empty header matches any
		// reply, which is what most commands pass.
		List<byte[]> datas_send = new ArrayList<>();
		datas_send.add(send_data);

		List<byte[]> datas_receive = new ArrayList<>();
		datas_receive.add(receive_data);

		return sendReceive(datas_send, datas_receive, wait_time);
	}



	@Nullable
	private List<byte[]> sendReceive(@NonNull List<byte[]> send_datas, @NonNull List<byte[]> receive_datas, long wait_time) {
		List<byte[]> result = null;
		// At most two attempts. A null result means the wait was ended with no data
		// (terminateReceiveData) and stops at once, and a non-empty list is success. Only an empty
		// list, meaning the reply timed out, triggers a resend. The final list may still be empty,
		// which callers treat as failure through their size() == 1 checks.
		for (int num = 0; num < 2; num++) {
			result = sendReceiveData(send_datas, receive_datas, wait_time);
			if (result == null) {
				break;
			}
			if (result.size() > 0) {
				break;
			}
		}
		return result;
	}




	private synchronized List<byte[]> sendReceiveData(@NonNull List<byte[]> send_datas, @NonNull List<byte[]> receive_datas,
	                                                  long wait_time) {
		// Both buffers are cleared before writing so only replies to this frame are seen; the
		// method is synchronized, so one exchange runs at a time per instance.
		mInstance.clear();
		mBytesQueue.clear();
		mInstance.write(send_datas);// 发送

		List<byte[]> result = new ArrayList<>();

		// index advances only when a reply matches the expected header; a non-matching reply is
		// dropped and the loop waits again with a fresh wait_time, so wrong frames can stretch the
		// total wait.
		for (int index = 0; index < receive_datas.size(); ) {   //匹配成功时递增receive_data's index
			boolean receive_response_data = false;
			//是否有接收到返回数据
			synchronized (mReceiveDataState) {
				try {
					// Reset under the monitor so a reply or flag left from the previous round is
					// not taken as new.
					mReceiveData = null;
					mReceiveDataState.set(false);// 等待通知
					// A new helper thread per round polls the queue for up to wait_time; if it
					// finds a frame it stores it and wakes this thread, otherwise it ends silently
					// and the wait below expires by itself.
					new Thread(() -> {
						byte[] data = getBytes(wait_time);//在等待时间内等数据来
						if (data != null) {
							mReceiveData = data;
							synchronized (mReceiveDataState) {
								mReceiveDataState.set(true);
								mReceiveDataState.notifyAll();
							}
						}
					}).start();
					// wait releases the monitor, which lets the helper thread,
					// terminateReceiveData or the broadcast receiver enter and set the flag.
					mReceiveDataState.wait(wait_time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 有结果
				//还是超时
				if (mReceiveDataState.get()) {
					// Three outcomes: flag true with data is a reply, flag true without data is an
					// external stop that returns null, and flag false is a timeout that ends the
					// loop and returns whatever matched so far.
					if (mReceiveData != null) {
						Log.d(TAG, "" + printData(mReceiveData));
						receive_response_data = true;
					} else {
						return null;
					}
				} else {//时间超时
					Log.d(TAG, "");
					break; //Time out.
				}

			}
			//看返回的数据 是否与自己头部的一致
			if (receive_response_data) {
				// Prefix comparison: each header byte must equal the reply byte at the same
				// position. With an empty header the loop body never runs and is_eq stays true.
				// For example, header {0x80, 0x81} accepts a reply starting 0x80 0x81 and rejects
				// one starting 0x80 0x80.
				byte[] receive = receive_datas.get(index);
				boolean is_eq = true;
				for (int i = 0; i < receive.length; i++) {

					//不相等的直接 false
					if (receive[i] != mReceiveData[i]) {
						is_eq = false;
						break;
					}
				}
				if (is_eq) {//头一样
					// The whole reply is stored; callers read status and payload from byte 3
					// onward.
					result.add(mReceiveData);
					index += 1;
				}
			}

		}// end  for (int index = 0; index < receive_datas.size(); )

		return result;
	}

	/**
	 * 终止接收返回的数据
	 */
	public void terminateReceiveData() {
		// Setting the flag without a reply makes a pending sendReceiveData return null, which also
		// stops sendReceive from retrying.
		synchronized (mReceiveDataState) {
			mReceiveDataState.set(true);
			mReceiveDataState.notifyAll();
			Log.d(TAG, "");
		}
	}

	/**
	 * @return 获取令牌指令的明文
	 */
	public static byte[] plainToken() {
		// Token request: command 0, type 0, one data byte 0xFF, and no token appended since none
		// exists yet; getToken only logs this, because its caller supplies the frame already
		// encrypted.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 0;
		plainToken[1] = 0;
		plainToken[2] = 1;
		plainToken[3] = (byte) 0xFF;
		return plainToken;
	}



	/* 下面是控制门锁的一些命令发送及回应数据 */

	/**
	 * @return 同步时间
	 */
	private boolean syncTime() {
		// Command 1 carries the current Unix time in seconds as four big-endian bytes at 3..6,
		// then the token at 7; for example a timestamp of 0x12345678 is written as 0x12, 0x34,
		// 0x56, 0x78.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 1;
		plainToken[1] = 0;
		plainToken[2] = 4;
		int timestamp = (int) (new Date().getTime() / 1000);
		for (int i = 0; i < 4; i++) {
			plainToken[3 + i] = ConvertUtils.int2byte(((timestamp >> (24 - (i * 8))) & 0xff));
		}
		System.arraycopy(mTokenData, 0, plainToken, 7, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken = null;
		// The same key choice as the other command methods: without a stored key, AESServer must
		// return exactly one block or nothing is sent; otherwise the frame is encrypted locally
		// with mKeyData.
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {// 发送，接收
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			// Empty expected header, so the first reply within 3000 ms per attempt is taken; reply
			// byte 3 is the status, 0 meaning success.
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						Log.e(TAG, "同步时间成功");
						return true;
					} else {
						Log.e(TAG, "同步时间失败");
					}

				}
			}
		}
		return false;
	}

	/**
	 * 获取 模式和令牌
	 *
	 * @return
	 */
	public String getToken(@NonNull byte[] cipherToken) {
		// Only logs the plaintext request; the frame actually sent is the caller's
		// already-encrypted cipherToken.
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken()));
		byte[] send_Data = cipherToken;// 发送的数据，其他的均为接收
		byte[] receive_Data = new byte[]{};
		List<byte[]> result = sendReceive(send_Data, receive_Data, 3500);
		if (result != null) {
			if (result.size() == 1) {// 发送一条数据，
				byte[] data = result.get(0);
				// Reply layout read here: bytes 3..6 are the session token, bytes 8 and 9 feed the
				// version string, and byte 10 is the open state, with 0 meaning open.
				mTokenData = Arrays.copyOfRange(data, 3, 7);
				String softwareVersion = String.format(Locale.getDefault(), "", data[8], data[9]);
				mIsOpened = data[10] == 0;
				// Without network the clock is synced on every token fetch; with network it is
				// synced only on the first fetch after the lock is flagged as bound. Offline with
				// the flag set, the sync runs once here and the flag is still cleared below.
				if (!mIsWithNetwork) {
					syncTime();
				}
				if (MyApplication.getApplication().isBindLock(mLockNumber)) {
					if(mIsWithNetwork){
						syncTime();
					}
					// Clearing the flag makes the bound-lock sync a one-time step per binding.
					MyApplication.getApplication().setBindLock(mLockNumber,false);
				}
				// Returned even when syncTime fails, since its result is not checked.
				return softwareVersion;
			}
		}
		return null;
	}

	/**
	 * @param timeout 超时时间
	 * @param userCode 用户码，6数字或6字节
	 * @return 锁状态
	 * 蓝牙门锁开锁操作,需要密码
	 */
	public int openLock(int timeout, @Nullable byte[] userCode) {
		// Command 3 frame: six-byte user code at 3..8, a 24-bit big-endian timeout at 9..11, token
		// at 12..15. For example, timeout 90000 (0x015F90) becomes 0x01, 0x5F, 0x90, and bits
		// above 24 are dropped.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 3;
		plainToken[1] = 0;
		plainToken[2] = 9;
		// The default is six ASCII '0' characters, not zero bytes; codes are expected to be six
		// bytes, as anything past the sixth is overwritten by the timeout written next.
		if (userCode == null) { //默认为6个0的用户码
			userCode = new byte[]{'0', '0', '0', '0', '0', '0'};
		}
		System.arraycopy(userCode, 0, plainToken, 3, userCode.length);
		plainToken[9] = ConvertUtils.int2byte((timeout >> 16) & 0xff);
		plainToken[10] = ConvertUtils.int2byte((timeout >> 8) & 0xff);
		plainToken[11] = ConvertUtils.int2byte((timeout) & 0xff);
		System.arraycopy(mTokenData, 0, plainToken, 12, mTokenData.length);

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				// A failed server encryption returns -1 at once, before anything is sent.
				return -1;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			// The send time is recorded on the application before the exchange, so it is set even
			// if no reply comes.
			MyApplication.getApplication().getOpenLockTime().setCommand_reach_at(System.currentTimeMillis());
			// The longest wait of all commands, 8000 ms per attempt; with sendReceive's retry, a
			// silent lock can hold the caller about 16 s.
			List<byte[]> result = sendReceive(send_Data, receive_Data, 8000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					// Reply byte 3 converted by ConvertUtils.byte2int is the lock status; -1
					// covers encryption failure, timeout and termination.
					return ConvertUtils.byte2int(result.get(0)[3]);
				}
			}
		}
		return -1;
	}
	/**
	 * 上传操作锁的data
	 *
	 * @param isOK 0, 1
	 * @return
	 */
	public boolean uploadOpenLock(boolean isOK) {
		// Command 3 with type 16 reports the open result to the lock: one data byte, 1 when isOK
		// and 0 otherwise, then the token at 4.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 3;
		plainToken[1] = 16;
		plainToken[2] = 1;
		plainToken[3] = (byte) (isOK ? 1 : 0);
		System.arraycopy(mTokenData, 0, plainToken, 4, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken = null;
		if (mKeyData == null) {// 无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {// 发送，接收
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						return true;
					}

				}
			}
		}
		return false;
	}

	/**
	 * @param timeout
	 * @param userCode 用户码
	 * @return 锁状态
	 * 关锁
	 */
	public int closeLock(int timeout, @Nullable byte[] userCode) {
		// Same layout as openLock with command 4, and a 6000 ms wait per attempt.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 4;
		plainToken[1] = 0;
		plainToken[2] = 9;
		if (userCode == null) { //默认为6个0的用户码
			userCode = new byte[]{'0', '0', '0', '0', '0', '0'};
		}
		System.arraycopy(userCode, 0, plainToken, 3, userCode.length);
		plainToken[9] = ConvertUtils.int2byte((timeout >> 16) & 0xff);
		plainToken[10] = ConvertUtils.int2byte((timeout >> 8) & 0xff);
		plainToken[11] = ConvertUtils.int2byte((timeout) & 0xff);
		System.arraycopy(mTokenData, 0, plainToken, 12, mTokenData.length);

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return -1;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 6000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					return ConvertUtils.byte2int(result.get(0)[3]);
				}
			}
		}
		return -1;
	}
	/**
	 * 上传操作锁的data
	 *
	 * @param isOK 0, 1
	 * @return
	 */
	public boolean uploadCloseLock(boolean isOK) {
		// Type 16 report for command 4, encoded like uploadOpenLock: 1 when isOK, else 0.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 4;
		plainToken[1] = 16;
		plainToken[2] = 1;
		plainToken[3] = (byte) (isOK ? 1 : 0);
		System.arraycopy(mTokenData, 0, plainToken, 4, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken = null;
		if (mKeyData == null) {// 无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {// 发送，接收
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						return true;
					}

				}
			}
		}
		return false;
	}
	/**
	 *
	 * @param timeout
	 * @return 返回指纹id
	 * 添加指纹信息
	 */
	public int addFingerprint(int timeout) {
		// Command 17 with four data bytes: a fixed 1 at byte 3, the timeout as 24 bits big-endian
		// at 4..6, then the token at 7.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 17;
		plainToken[1] = 0;
		plainToken[2] = 4;
		plainToken[3] = 1;
		plainToken[4] = ConvertUtils.int2byte((timeout >> 16) & 0xff);
		plainToken[5] = ConvertUtils.int2byte((timeout >> 8) & 0xff);
		plainToken[6] = ConvertUtils.int2byte((timeout) & 0xff);
		System.arraycopy(mTokenData, 0, plainToken, 7, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return -1;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 4000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					// The fingerprint id is the 16-bit value of reply bytes 3 and 4, high byte
					// first; for example 0x01, 0x02 gives 258.
					return (ConvertUtils.byte2int(result.get(0)[3]) << 8) | ConvertUtils.byte2int(result.get(0)[4]);
				}
			}
		}
		return -1;
	}

	/**
	 *
	 * @param isOK 0, 1
	 * @return
	 */
	public boolean uploadAddFingerprint(boolean isOK) {
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 17;
		plainToken[1] = 16;
		plainToken[2] = 1;
		// Encoded the opposite way from the other upload methods: isOK sends 0 and a failure sends
		// 1.
		plainToken[3] = (byte) (isOK ? 0 : 1);// 0：成功，其他：错误
		System.arraycopy(mTokenData, 0, plainToken, 4, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken = null;
		if (mKeyData == null) {// 无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {// 发送，接收
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						return true;
					}

				}
			}
		}
		return false;
	}

	/**
	 *
	 * @param passwordId (0xFFFFFF，删除所有指纹)
	 * @param timeout
	 * @return 删除指纹
	 */
	public int deleteFingerprint(int passwordId, int timeout) {
		// Command 18: the timeout is only 16 bits (bytes 3..4) while the id is 24 bits (bytes
		// 5..7), so 0xFFFFFF sets all three id bytes to 0xFF; token at 8.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 18;
		plainToken[1] = 0;
		plainToken[2] = 5;
		plainToken[3] = ConvertUtils.int2byte((timeout >> 8) & 0xff);
		plainToken[4] = ConvertUtils.int2byte((timeout) & 0xff);
		plainToken[5] = ConvertUtils.int2byte((passwordId >> 16) & 0xff);
		plainToken[6] = ConvertUtils.int2byte((passwordId >> 8) & 0xff);
		plainToken[7] = ConvertUtils.int2byte((passwordId) & 0xff);
		System.arraycopy(mTokenData, 0, plainToken, 8, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return -1;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 4000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					// Reply byte 3 is returned as the status; -1 on any encryption failure,
					// timeout or termination.
					return ConvertUtils.byte2int(result.get(0)[3]);
				}
			}
		}
		return -1;
	}

	/**
	 * 蓝牙指纹操作完后，上传数据
	 *
	 * @param isOK 0, 1
	 * @return
	 */
	public boolean uploadDeleteFingerprint(boolean isOK) {
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 18;
		plainToken[1] = 16;
		plainToken[2] = 1;
		// 1 for success, 0 otherwise, as in uploadOpenLock.
		plainToken[3] = (byte) (isOK ? 1 : 0);
		System.arraycopy(mTokenData, 0, plainToken, 4, mTokenData.length);

		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken = null;
		if (mKeyData == null) {// 无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {// 发送，接收
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {//返回0：成功，其他：错误
						return true;
					}

				}
			}
		}
		return false;
	}

	/**
	 * @return 是否开锁
	 *         门锁状态查询
	 */
	public boolean isLockOpen() {
		// Command 5 status query; reply byte 3 equal to 0 means open, and a failure or timeout
		// also yields false, so false covers both closed and no answer.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 5;
		plainToken[1] = 0;
		plainToken[2] = 1;
		plainToken[3] = 1;
		System.arraycopy(mTokenData, 0, plainToken, 4, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken = null;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3500);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {//门锁的状态为开，==true
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 *
	 * @return 恢复门锁到默认状态
	 */
	public boolean setLockNormal() {
		// Command 8 with type 0 is shared with setLockRestart; only data byte 3 differs, 0 here
		// and 2 there.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 8;
		plainToken[1] = 0;
		plainToken[2] = 1;
		plainToken[3] = 0;
		System.arraycopy(mTokenData, 0, plainToken, 4, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return false;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3500);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 *
	 * @return 重启门锁
	 */
	public boolean setLockRestart() {
		// Same frame as setLockNormal except data byte 3 is 2.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 8;
		plainToken[1] = 0;
		plainToken[2] = 1;
		plainToken[3] = 2;
		System.arraycopy(mTokenData, 0, plainToken, 4, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return false;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3500);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 *
	 * @return 恢复出厂设置
	 */
	public boolean restoreFactorySettings() {
		// Command 0x19 with data byte 0xFF; success when reply byte 3 is 0.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 0x19;
		plainToken[1] = 0;
		plainToken[2] = 1;
		plainToken[3] = (byte) 0xFF;
		System.arraycopy(mTokenData, 0, plainToken, 4, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return false;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3500);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * @param param_id
	 * @return 参数值
	 * 参数查询
	 */
	public int queryParam(int param_id) {
		// Command 8 type 0x30 reads one parameter: its id as 16 bits big-endian at 3..4, token at
		// 5; for id 104 the bytes are 0x00, 0x68.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 8;
		plainToken[1] = 0x30;
		plainToken[2] = 2;
		plainToken[3] = ConvertUtils.int2byte((param_id >> 8) & 0xff);
		plainToken[4] = ConvertUtils.int2byte(param_id & 0xff);
		System.arraycopy(mTokenData, 0, plainToken, 5, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return -1;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3500);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					// The value is reply bytes 3..6 converted by ConvertUtils.byteArray2int; -1 is
					// returned on failure.
					return ConvertUtils.byteArray2int(Arrays.copyOfRange(result.get(0), 3, 7));
				}
			}
		}
		return -1;
	}

	/**
	 *
	 * @return 查询反锁状态
	 */
	public int[] queryAntiStatus() {
		// Three separate exchanges in order, for parameters 104, 105 and 106; each entry is -1 on
		// its own if that query fails.
		return new int[]{queryParam(104), queryParam(105), queryParam(106)};
	}

	/**
	 *
	 * @param time_min
	 * @return
	 * 设置参数104：反锁倒计时时间
	 */
	public boolean setCounterLock(int time_min) {
		// Command 8 type 0x31 writes parameter 104: the id as the two bytes 0 and 104, then
		// time_min as 32 bits big-endian at 5..8, token at 9; for example 30 becomes 0x00, 0x00,
		// 0x00, 0x1E.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 8;
		plainToken[1] = 0x31;
		plainToken[2] = 6;
		plainToken[3] = ConvertUtils.int2byte(0);
		plainToken[4] = ConvertUtils.int2byte(104);
		plainToken[5] = ConvertUtils.int2byte((time_min >> 24) & 0xff);
		plainToken[6] = ConvertUtils.int2byte((time_min >> 16) & 0xff);
		plainToken[7] = ConvertUtils.int2byte((time_min >> 8) & 0xff);
		plainToken[8] = ConvertUtils.int2byte((time_min) & 0xff);
		System.arraycopy(mTokenData, 0, plainToken, 9, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return false;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3500);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 *
	 * @param time_min
	 * @return
	 * 设置参数105：自动上锁时间
	 */
	public boolean setCounterLockTime(int time_min) {
		// Identical to setCounterLock except that the parameter id byte is 105.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 8;
		plainToken[1] = 0x31;
		plainToken[2] = 6;
		plainToken[3] = ConvertUtils.int2byte(0);
		plainToken[4] = ConvertUtils.int2byte(105);
		plainToken[5] = ConvertUtils.int2byte((time_min >> 24) & 0xff);
		plainToken[6] = ConvertUtils.int2byte((time_min >> 16) & 0xff);
		plainToken[7] = ConvertUtils.int2byte((time_min >> 8) & 0xff);
		plainToken[8] = ConvertUtils.int2byte((time_min) & 0xff);
		System.arraycopy(mTokenData, 0, plainToken, 9, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return false;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3500);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 *
	 * @param status
	 * @param week_day
	 * @param timings
	 * @param start_minute
	 * @param end_minute
	 * @return
	 * 设置周循环的开锁时间
	 */
	public boolean setCounterLockWorkTime(int status, int week_day, int timings, int start_minute, int end_minute) {
		Log.e(TAG, "setCounterLockWorkTime: status = " + status + "" + week_day
				+ ", times = " + timings + ", begin_minute=" + start_minute + ", end_minute = " + end_minute);
		// Command 28: status, week_day and timings each keep only their low byte at 3..5, and
		// start and end minutes are 16 bits big-endian at 6..7 and 8..9, with the token at 10; for
		// example start_minute 510 is sent as 0x01, 0xFE.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 28;
		plainToken[1] = 0;
		plainToken[2] = 7;
		plainToken[3] = ConvertUtils.int2byte(status & 0xff);
		plainToken[4] = ConvertUtils.int2byte(week_day & 0xff);
		plainToken[5] = ConvertUtils.int2byte(timings & 0xff);
		plainToken[6] = ConvertUtils.int2byte((start_minute >> 8) & 0xff);// 开锁时间(分钟)
		plainToken[7] = ConvertUtils.int2byte((start_minute) & 0xff);
		plainToken[8] = ConvertUtils.int2byte((end_minute >> 8) & 0xff);// 关锁时间(分钟)
		plainToken[9] = ConvertUtils.int2byte((end_minute) & 0xff);
		System.arraycopy(mTokenData, 0, plainToken, 10, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return false;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 *
	 * @param status
	 * @param year0_99 日期，按年、月、日各两位拆分
	 * @param timings
	 * @param start_minute
	 * @param end_minute
	 * @return 设置节假日开锁时间
	 */
	public boolean setCounterLockHolidayTime(int status, int year0_99, int timings, int start_minute, int end_minute) {
		Log.e(TAG, "setCounterLockHolidayTime: status = " + status + ", year = " + year0_99
				+ ", times = " + timings + ", begin_minute=" + start_minute + ", end_minute = " + end_minute);
		// year0_99 is split into decimal digit pairs after zero-padding to six places: 70809
		// becomes "070809", giving year 7, month 8 and day 9.
		String date = String.format(Locale.getDefault(), "%06d", year0_99);
		int year = Integer.parseInt(date.substring(0, 2), 10);
		int month = Integer.parseInt(date.substring(2, 4), 10);
		int day = Integer.parseInt(date.substring(4, 6), 10);

		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 29;
		plainToken[1] = 0;
		plainToken[2] = 9;
		plainToken[3] = ConvertUtils.int2byte(status & 0xff);
		plainToken[4] = ConvertUtils.int2byte(year);
		plainToken[5] = ConvertUtils.int2byte(month);
		plainToken[6] = ConvertUtils.int2byte(day);
		plainToken[7] = ConvertUtils.int2byte(timings & 0xff);
		plainToken[8] = ConvertUtils.int2byte((start_minute >> 8) & 0xff);// 开锁时间(分钟)
		plainToken[9] = ConvertUtils.int2byte((start_minute) & 0xff);
		plainToken[10] = ConvertUtils.int2byte((end_minute >> 8) & 0xff);// 关锁时间(分钟)
		plainToken[11] = ConvertUtils.int2byte((end_minute) & 0xff);
		System.arraycopy(mTokenData, 0, plainToken, 12, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return false;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 3000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					if (result.get(0)[3] == 0) {// 返回0：成功，其他：错误
						return true;
					}
				}
			}
		}
		return false;
	}


	/**
	 *
	 * @return 进入ble升级模式
	 */
	public int cEnterBleUpdateMode() {
		// Command 16 with data byte 1, and a 4500 ms wait per attempt.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 16;
		plainToken[1] = 0;
		plainToken[2] = 1;
		plainToken[3] = 1;
		System.arraycopy(mTokenData, 0, plainToken, 4, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return -1;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 4500);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					// Reply byte 3 is returned as a signed Java byte, not through byte2int as in
					// openLock.
					return result.get(0)[3];
				}
			}
		}
		return -1;
	}


	/**
	 *
	 * @param next_log
	 * @return
	 * 获取同步日志
	 */
	public byte[] getSyncLogData(int next_log) {
		// Command 31: next_log is sent as a single byte at 3, token at 4; the whole reply frame is
		// returned for the caller to parse, or null on failure.
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = 31;
		plainToken[1] = 0;
		plainToken[2] = 1;
		plainToken[3] = ConvertUtils.int2byte(next_log);
		System.arraycopy(mTokenData, 0, plainToken, 4, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return null;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			byte[] receive_Data = new byte[]{};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 4000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					return result.get(0);
				}
			}
		}
		return null;
	}



	/**
	 *
	 * @param file
	 * @return 获取门锁固件版本
	 */
	@Nullable
	private byte[] getFirmwareVersion(File file) {
		// Reads the four bytes at file offset 0x3000; returns null if the skip or read falls short
		// or an IOException occurs, and the stream is closed in the finally block.
		byte[] firmware_version = new byte[4];
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			if (inputStream.skip(0x3000) != 0x3000)//#define SOFTWARE_VERSION_ADDRESS    (0x3000)
				return null;
			if (inputStream.read(firmware_version) != firmware_version.length)
				return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return firmware_version;

	}


	/**
	 * @param file
	 * @return {"bytes"，"status"}
	 * 开始升级状态查询
	 */
	@Nullable
	public Map<String, Integer> queryUpdateFirmwareCmd(File file) {
		byte[] firmware_version = getFirmwareVersion(file);
		if (firmware_version == null)
			return null;
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = (byte) 0x80;
		plainToken[1] = 0;
		plainToken[2] = 4;
		System.arraycopy(firmware_version, 0, plainToken, 3, firmware_version.length);
		System.arraycopy(mTokenData, 0, plainToken, 7, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));

		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return null;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			// Non-empty header: only replies starting 0x80, 0x80 are accepted; other frames are
			// discarded and waiting continues.
			byte[] receive_Data = new byte[]{(byte) 0x80, (byte) 0x80};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 4000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					Map<String, Integer> map = new HashMap<>(2);
					// status is reply byte 3; bytes is the two-byte value at 4..5 counted in
					// four-byte words and multiplied by 4, so a word count of 64 gives 256 bytes.
					map.put("status", ConvertUtils.byteArray2int(Arrays.copyOfRange(result
							.get(0), 3, 4)));
					int bytes = ConvertUtils.byteArray2int(Arrays.copyOfRange(result.get(0), 4, 6)) * 4;
					map.put("bytes", bytes);
					return map;
				}
			}
		}
		return null;

	}


	private byte[] getFirmwareData(File file, int offset) {
		// A new 256-byte buffer; if fewer bytes remain after offset, the tail stays zero, since
		// new Java arrays are zero-filled. Null when the skip falls short, the file ends at
		// offset, or an IOException occurs.
		byte[] data = new byte[AES_PAYLOAD_SIZE * AES_CHUNKS_SIZE];
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			if (inputStream.skip(offset) != offset)
				return null;
			if (inputStream.read(data) <= 0)
				return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}




	/**
	 *
	 * @param file
	 * @param offset
	 * @param progress
	 * @return 0：成功，其他：错误
	 * 下载FLASH数据组帧
	 */
	public int downloadFirmwareCmd(File file, int offset, int progress) {
		byte[] firmware_version = getFirmwareVersion(file);
		// Each read reopens the file; firmwareData is null past the end of the file, and the frame
		// is then still sent with zero chunk size and CRC.
		byte[] firmwareData = getFirmwareData(file, offset);
		if (firmware_version == null)
			return -1;
		// The length is cast to int and sent in 4-byte units as 16 bits, like the offset; for
		// example a 40960-byte file gives 10240 = 0x2800, and offset 512 gives 128 = 0x0080.
		int firmwareLength = (int) file.length();
		byte[] plainToken = new byte[16];
		//[0]:cmd;[1]:data_type;[2]:data_len;[3-15]:data;
		plainToken[0] = (byte) 0x80;
		plainToken[1] = 1;
		plainToken[2] = 9;
		// The version fills bytes 3..6, but bytes 5..8 are rewritten with length and offset just
		// below, so only its first two bytes remain in the frame.
		System.arraycopy(firmware_version, 0, plainToken, 3, firmware_version.length);
		// 长度和偏移以4字节为单位
		plainToken[5] = ConvertUtils.int2byte((firmwareLength / 4 >> 8) & 0xff);
		plainToken[6] = ConvertUtils.int2byte((firmwareLength / 4) & 0xff);
		plainToken[7] = ConvertUtils.int2byte((offset / 4 >> 8) & 0xff);
		plainToken[8] = ConvertUtils.int2byte((offset / 4) & 0xff);

		if (firmwareData != null) {
			// Chunk size in words, 256 / 4 = 64, and a CRC8 over the whole 256-byte buffer,
			// including any zero tail.
			plainToken[9] = ConvertUtils.int2byte((AES_PAYLOAD_SIZE * AES_CHUNKS_SIZE) / 4);
			plainToken[10] = ConvertUtils.int2byte(JniUtils.getInstance().getCrc8(firmwareData));
		} else {
			plainToken[9] = 0;
			plainToken[10] = 0;
		}
		// progress is truncated to one byte; token at 12.
		plainToken[11] = ConvertUtils.int2byte((progress));
		System.arraycopy(mTokenData, 0, plainToken, 12, mTokenData.length);
		Log.d(TAG, "" + ConvertUtils.byteArray2String(plainToken));


		byte[] cipherToken;
		if (mKeyData == null) {//无网时||网络连接其他用户的锁
			List<byte[]> datas_send = AESServer.encrypt(plainToken, mLockId, mInstance.isMaster());
			if (datas_send != null && datas_send.size() == 1) {
				cipherToken = datas_send.get(0);
			} else {
				return -1;
			}
		} else {//有网:
			cipherToken = AESNative.encrypt(plainToken, mKeyData);
		}
		if (cipherToken != null) {
			byte[] send_Data = cipherToken;
			// Only replies starting 0x80, 0x81 are accepted.
			byte[] receive_Data = new byte[]{(byte) 0x80, (byte) 0x81};
			List<byte[]> result = sendReceive(send_Data, receive_Data, 5000);
			if (result != null) {
				if (result.size() == 1) {// 发送一条数据，
					// A status of 0 lets the chunk follow; any other value is returned without
					// sending data.
					int ret_val = ConvertUtils.byte2int(result.get(0)[3]);
					if (ret_val == 0) {//0：成功，其他：错误
						if (firmwareData != null) {
							// Splits the chunk into 16 blocks of 16 bytes and encrypts them
							// through AESServer whatever mKeyData holds; fewer than 16 encrypted
							// blocks returns -1 before anything is written.
							List<byte[]> blocks = new ArrayList<>(AES_CHUNKS_SIZE);
							for (int i = 0; i < AES_CHUNKS_SIZE; i++) {
								blocks.add(Arrays.copyOfRange(firmwareData, ((i) * AES_PAYLOAD_SIZE), (AES_PAYLOAD_SIZE * (i + 1))));
							}
							List<byte[]> datas_send = AESServer.encrypts(blocks, mLockId, mInstance.isMaster());
							if (datas_send == null || datas_send.size() != AES_CHUNKS_SIZE)
								return -1;
							// The receiver is registered and the flag cleared before the write, so
							// a send-finished broadcast that lands before the wait below still
							// leaves the flag true and is logged as sent once the wait ends.
							mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver,
									mLocalIntentFilter);
							mReceiveDataState.set(false);
							mInstance.write(datas_send);
							synchronized (mReceiveDataState) {
								try {
									// Waits up to 3000 ms for the broadcast; a timeout is only
									// logged and does not change the returned status.
									mReceiveDataState.wait(3000);// 等待蓝牙发送完成的广播
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (mReceiveDataState.get()) {
									Log.d(TAG, "指令升级: 发送成功");
								} else {
									Log.d(TAG, "指令升级: 发送超时");
								}
							}
							// Unregistered right after the wait, so the receiver is attached only
							// around this one chunk write.
							mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
						}
					}
					// Returns the lock's status for the frame, 0 on success, whether or not the
					// chunk write finished within the wait.
					return ret_val;
				}
			}
		}
		return -1;
	}
}
