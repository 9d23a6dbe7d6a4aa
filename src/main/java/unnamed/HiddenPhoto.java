/*
 * Plain record for one hidden media item, with its path, name, media type, duration, rotation,
 * dates, album, resolution and a duration in milliseconds kept as a string. Two items are equal
 * when their image names are equal, whatever their paths.
 */
package unnamed;

public class HiddenPhoto {
    /**
     * type and duration are strings here, while SavedFolderEntry holds type as an int and
     * durationMillis as a long.
     */
    public String imagePath, imageName, type, duration;
    public int rotate;
    /**
     * Public fields, so callers can read or write them without the setters; only some of them have
     * getters.
     */
    public String createdDate, addedDate, albumName, albumId, resolution, durationMillis;

    public HiddenPhoto() {
    }

    @Override
    public String toString() {
        return "HidePhoto{" +
                "imagepath='" + imagePath + '\'' +
                ", imagenamae='" + imageName + '\'' +
                ", type='" + type + '\'' +
                ", duration='" + duration + '\'' +
                ", rotate=" + rotate +
                ", createddate='" + createdDate + '\'' +
                ", addeddate='" + addedDate + '\'' +
                ", albumname='" + albumName + '\'' +
                ", albumid='" + albumId + '\'' +
                ", resolution='" + resolution + '\'' +
                ", durationmilisecond='" + durationMillis + '\'' +
                '}';
    }

    public String getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(String durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAddedDate() {

        return addedDate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getRotate() {
        return rotate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public String getImageName() {
        return imageName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public boolean equals(Object v) {
        boolean retVal = false;

        if (v != null && v instanceof HiddenPhoto) {
            // Compares imageName only; a null imageName on this object throws a
            // NullPointerException, while a null name on the other item gives false.
            retVal = this.getImageName().equals(((HiddenPhoto) v).getImageName());
        }

        return retVal;
    }

}
