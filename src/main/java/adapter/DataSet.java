/*
 * Data holder for one item of a frame, sticker, font or tab list, with getters, setters and
 * Android Parcelable support. Only six string fields pass through a Parcel: imageID, imageURL,
 * imageTITLE, imageMASK, leftimageMASK and rightimageMASK. writeToParcel writes them and the
 * Parcel constructor reads them back in the same order. Every other field, including image,
 * imageTHUMB and both nested lists, is null or 0 on a copy rebuilt from a Parcel.
 */
package adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DataSet implements Parcelable {

    private String imageURL;
    private String imageID;
    private String imageTITLE;
    private int image;
    private String fontAssetPath;
    private String titleKey;
    private String stickerAssetPath;
    private String stickerTitle;
    private String stickerImage;
    private String tabTitle;
    /**
     * The nested DataSet lists are stored by reference in their setters, so later changes the
     * caller makes to a list show up here too.
     */
    private ArrayList<DataSet> dataArrayList;
    private String eventName;
    private ArrayList<DataSet> dataSetStickersArrayList;
    private String imageMASK;
    private String imageTHUMB;
    private String rightimageMASK;
    private String leftimageMASK;


    public String getImageTHUMB() {
        return imageTHUMB;
    }

    public void setImageTHUMB(String imageTHUMB) {
        this.imageTHUMB = imageTHUMB;
    }

    public String getImageMASK() {
        return imageMASK;
    }

    public void setImageMASK(String imageMASK) {
        this.imageMASK = imageMASK;
    }
    /**
     * Each convenience constructor sets only its own fields; the rest stay null or 0 until a
     * setter runs.
     */
    public DataSet() {
    }

    public DataSet(int image) {
        this.image = image;
    }

    public DataSet(String imageURL) {
        this.imageURL = imageURL;
    }

    public DataSet(String imageTITLE, String imageURL) {
        this.imageTITLE = imageTITLE;
        this.imageURL = imageURL;
    }

    /**
     * Reads must follow writeToParcel's order exactly, since a Parcel carries no field names.
     * Swapping two reads would silently swap values, for example imageMASK and leftimageMASK.
     */
    public DataSet(Parcel parcel) {
        this.imageID = parcel.readString();
        this.imageURL = parcel.readString();
        this.imageTITLE = parcel.readString();
        this.imageMASK = parcel.readString();
        this.leftimageMASK = parcel.readString();
        this.rightimageMASK = parcel.readString();

    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getImageTITLE() {
        return imageTITLE;
    }

    public void setImageTITLE(String imageTITLE) {
        this.imageTITLE = imageTITLE;
    }

    /**
     * Returning 0 declares that no file descriptors are among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six fields in a fixed order, and any field added here must be read at the same
     * point in DataSet(Parcel). A null string is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageID);
        dest.writeString(imageURL);
        dest.writeString(imageTITLE);
        dest.writeString(imageMASK);
        dest.writeString(leftimageMASK);
        dest.writeString(rightimageMASK);
    }

    /**
     * Android looks up this static CREATOR field by name when rebuilding a DataSet from a Parcel,
     * for example from an Intent extra or a Bundle. newArray only allocates an array of nulls.
     */
    public static final Creator<DataSet> CREATOR = new Creator<DataSet>() {
        public DataSet createFromParcel(Parcel parcel) {
            return new DataSet(parcel);
        }

        public DataSet[] newArray(int size) {
            return new DataSet[size];
        }
    };

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getFontAssetPath() {
        return fontAssetPath;
    }

    public void setFontAssetPath(String fontAssetPath) {
        this.fontAssetPath = fontAssetPath;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public String getStickerAssetPath() {
        return stickerAssetPath;
    }

    public void setStickerAssetPath(String stickerAssetPath) {
        this.stickerAssetPath = stickerAssetPath;
    }

    public String getStickerTitle() {
        return stickerTitle;
    }

    public void setStickerTitle(String stickerTitle) {
        this.stickerTitle = stickerTitle;
    }

    public String getStickerImage() {
        return stickerImage;
    }

    public void setStickerImage(String stickerImage) {
        this.stickerImage = stickerImage;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public void setDataArrayList(ArrayList<DataSet> dataArrayList) {
        this.dataArrayList = dataArrayList;
    }

    public ArrayList<DataSet> getDataArrayList() {
        return dataArrayList;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public ArrayList<DataSet> getDataSetStickersArrayList() {
        return dataSetStickersArrayList;
    }

    public void setDataSetStickersArrayList(ArrayList<DataSet> dataSetStickersArrayList) {
        this.dataSetStickersArrayList = dataSetStickersArrayList;
    }

    public String getRightimageMASK() {
        return rightimageMASK;
    }

    public void setRightimageMASK(String rightimageMASK) {
        this.rightimageMASK = rightimageMASK;
    }

    public String getLeftimageMASK() {
        return leftimageMASK;
    }

    public void setLeftimageMASK(String leftimageMASK) {
        this.leftimageMASK = leftimageMASK;
    }
}
