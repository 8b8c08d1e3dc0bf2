/* Stand-in for the Altazo SDK's server entry: a name, a host and the public and private keys. */
package com.altazo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerInfo implements Parcelable {
    private final String name;
    private final String host;
    private final String publicKey;
    private final String privateKey;

    public ServerInfo(String name, String host, String publicKey, String privateKey) {
        this.name = name;
        this.host = host;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(host);
        dest.writeString(publicKey);
        dest.writeString(privateKey);
    }

    public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
        @Override
        public ServerInfo createFromParcel(Parcel in) {
            return new ServerInfo(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ServerInfo[] newArray(int size) {
            return new ServerInfo[size];
        }
    };
}
