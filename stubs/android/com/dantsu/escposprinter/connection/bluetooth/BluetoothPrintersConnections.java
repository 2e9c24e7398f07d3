// Stand-in for the ESC/POS printer library, which no registry here serves: connections to the paired Bluetooth devices.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothPrintersConnections {

    /** One connection per bonded device of the default adapter, or null when the app may not read them. */
    @SuppressWarnings("deprecation")
    public BluetoothConnection[] getList() {
        Set<BluetoothDevice> devices;
        try {
            devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        } catch (SecurityException e) {
            return null;
        }
        BluetoothConnection[] connections = new BluetoothConnection[devices.size()];
        int i = 0;
        for (BluetoothDevice device : devices) {
            connections[i++] = new BluetoothConnection(device);
        }
        return connections;
    }

    /** The first paired device's connection (not yet connected), or null when none. */
    public static BluetoothConnection selectFirstPaired() {
        BluetoothConnection[] connections = new BluetoothPrintersConnections().getList();
        return connections == null || connections.length == 0 ? null : connections[0];
    }
}
