/*
 * Transparent relay screen that reads a BluetoothDevice from its launching intent and passes it on
 * to MainActivity. Each resume with a device schedules the launch 10 ms later and then finishes
 * itself; without a device it stays open.
 */
package net.garmelor.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import net.garmelor.R;

public class TransparentActivity extends AppCompatActivity {

    private BluetoothDevice bluetoothDevice;//蓝牙设备

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        // 获取传递的 Bluetooth 设备信息
        bluetoothDevice = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果蓝牙设备不为空，则启动主界面
        if (bluetoothDevice != null) {
            // 延迟10ms启动主界面
            new Handler().postDelayed(() -> {
                // 传递 Bluetooth 设备信息给 MainActivity, 并 finish 当前的 TransparentActivity
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return here.
                finish();
            }, 10);
        }
    }
}
