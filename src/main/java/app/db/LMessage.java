/*
 * A message record that greenDAO maps to the LMESSAGE table and that can be passed between Android
 * components as a Parcelable. Its fields are written and read in one fixed order, and each
 * nullable value goes through a marker byte.
 */
package app.db;

import android.os.Parcel;
import android.os.Parcelable;

public class LMessage implements Parcelable {

    public Long id;
    public String pushType;
    public String title;
    public String body;
    public Boolean readFlag;
    public Long createdTime;

    /**
     * The reads must follow exactly the order used in writeToParcel: id, pushType, title, body,
     * readFlag, createdTime.
     */
    public LMessage(Parcel in) {
        // Marker byte 0 means the Long was null; any other value means a long follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        pushType = in.readString();
        title = in.readString();
        body = in.readString();
        byte tmpReadFlag = in.readByte();
        // A three-state byte: 0 gives null, 1 gives true and any other value gives false. For
        // example, writeToParcel stores false as 2, which reads back as false.
        readFlag = tmpReadFlag == 0 ? null : tmpReadFlag == 1;
        if (in.readByte() == 0) {
            createdTime = null;
        } else {
            createdTime = in.readLong();
        }
    }

    public static final Creator<LMessage> CREATOR = new Creator<LMessage>() {
        @Override
        public LMessage createFromParcel(Parcel in) {
            return new LMessage(in);
        }

        @Override
        public LMessage[] newArray(int size) {
            return new LMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(pushType);
        dest.writeString(title);
        dest.writeString(body);
        // true is written as 1, false as 2 and null as 0, so the constructor above can tell all
        // three apart.
        dest.writeByte((byte) (readFlag == null ? 0 : readFlag ? 1 : 2));
        if (createdTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(createdTime);
        }
    }

    public LMessage(Long id, String pushType, String title, String body,
            Boolean readFlag, Long createdTime) {
        this.id = id;
        this.pushType = pushType;
        this.title = title;
        this.body = body;
        this.readFlag = readFlag;
        this.createdTime = createdTime;
    }

    /**
     * The empty constructor leaves every field null, for callers that fill them in afterwards.
     */
    public LMessage() {
    }
}
