/*
 * Screen that exercises DESUtil on fixed inputs. It encrypts a sample string, then decrypts a
 * fixed Base64 ciphertext with the same key and shows the result in a TextView, which receives
 * null when decryption fails.
 */
package test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.http.sdk.util.DESUtil;
import com.quameza.android.jxt.teacher.R;

/**
 * DES加密测试
 *
 */
public class DesTestActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_desencrypt);
		
		TextView tv = (TextView) findViewById(R.id.test_des_encrypt);
		
		DESUtil.encrypt("sampleuser123456Adf", "DES_KEY_PLACEHOLDER");
		
		String cipherText = "w7J/wo1MbsOkwpDDuxJgUsK2w7lyw5vCqA==";//需要解密的数据
		String key = "DES_KEY_PLACEHOLDER";//秘钥
		String plainText = DESUtil.decrypt(cipherText, key);
		
		
		tv.setText(plainText);
	}
}
