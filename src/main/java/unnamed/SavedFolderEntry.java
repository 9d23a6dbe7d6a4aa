/*
 * Serializable record for one saved media entry: file path, rotation, dates, album id and name,
 * album type, resolution, duration and name. AlbumListFragment reads lists of it from saved JSON
 * through Gson, which fills the public fields by name, and groups the entries into FolderItem
 * albums by albumId. Two entries are equal when their image paths are equal.
 */
package unnamed;

import java.io.Serializable;

public class SavedFolderEntry implements Serializable {

    /**
     * Becomes the album path, and so the thumbnail source, when this is the first entry of its
     * album.
     */
    public String imagePath;
    /**
     * Copied into the album's rotation when this is the first entry of an album.
     */
    public int rotate;
    /**
     * createdDate becomes the album's addedDate when an album is created from this entry; the
     * album loader does not read addedDate.
     */
    public String createdDate, addedDate, albumName, albumId, albumType, resolution, duration;
    /**
     * A long here, while HiddenPhoto keeps durationMillis as a string.
     */
    public long durationMillis;
    public String imageName;
    public int type;

    public SavedFolderEntry() {

    }

    @Override
    public String toString() {
        return "PhotosData{" +
                "Imagepath='" + imagePath + '\'' +
                ", rotate=" + rotate +
                ", createddate='" + createdDate + '\'' +
                ", addeddate='" + addedDate + '\'' +
                ", albumname='" + albumName + '\'' +
                ", albumid='" + albumId + '\'' +
                ", albumtype='" + albumType + '\'' +
                ", resolution='" + resolution + '\'' +
                ", duration='" + duration + '\'' +
                ", durationmilisecond=" + durationMillis +
                ", ImageName='" + imageName + '\'' +
                ", type=" + type +
                '}';
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public boolean equals(Object v) {
        boolean retVal = false;

        if (v != null && v instanceof SavedFolderEntry) {
            // Compares imagePath only; a null imagePath on this object throws a
            // NullPointerException, and a null or other-class argument gives false.
            retVal = this.getImagePath().equals(((SavedFolderEntry) v).getImagePath());
        }

        return retVal;
    }

}
