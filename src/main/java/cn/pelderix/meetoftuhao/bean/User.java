/*
 * Profile record for one user, holding identity, contact, appearance, lifestyle, location, VIP and
 * counter fields, which can move between Android components as a Parcel or go through Java
 * serialization. writeToParcel and the Parcel constructor must stay in step: they handle the same
 * fields in the same order, and nullable numbers travel as -1 when null and come back as null when
 * -1 is read. Fields outside that list, such as the counters, rank, latitude, longitude,
 * lastActive and goodsMap, are not parceled and come back at their defaults after a Parcel round
 * trip.
 */
package cn.pelderix.meetoftuhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Java serialization covers every non-transient instance field, while the Parcel path covers only
 * the fields listed in writeToParcel, so the two paths give back different field sets.
 */
public class User implements Parcelable, Serializable {
    /**
     * An explicit value keeps earlier serialized Users readable as long as the fields stay
     * compatible. Changing it makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 会话session id
     */
    private String sessionId;
    /**
     * 相册照片地址
     */
    private List<String> photoUrls;
    /**
     * 名字
     */
    private String name;
    /**
     * 学历
     */
    private String education;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 微信号码
     */
    private String wechat;
    /**
     * 工作单位
     */
    private String company;
    /**
     * 备注
     */
    private String remark;
    /**
     * 生日
     */
    private String birthday;
    /**
     *签名
     */
    private String signature;
    /**
     * 职业
     */
    private String job;
    /**
     * 省份
     */
    private String province;
    /**
     * 城市
     */
    private String city;
    /**
     * 性别
     */
    private int gender = 1;
    /**
     * 年龄
     */
    private int age;
    /**
     * 最小年龄
     */
    private int minAge;
    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * 距离
     */
    private Double distance;
    /**
     * 兴趣爱好
     */
    private String hobby;
    /**
     * dateAddress
     */
    private String dateAddress;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 学校
     */
    private String school;
    /**
     * 头像url
     */
    private String avatarUrl = "";
    /**
     * 封面url
     */
    private String coverUrl = "";
    /**
     * 是否为vip
     */
    public boolean vip;
    /**
     * bloodType
     */
    private String bloodType;
    /**
     * qq
     */
    private String qq;
    /**
     * hometown
     */
    private String hometown;
    /**
     * ethnicity
     */
    private String ethnicity;
    /**
     * VIP等级
     */
    private int vipLevel;

    /**
     * lastActive
     */
    private Long lastActive;
    /**
     * lastOnline
     */
    private Long lastOnline;
    /**
     * hasChild
     */
    private Integer hasChild;
    private Integer childCount;

    /**
     * degree
     */
    private int degree;

    /**
     * drinking
     */
    private Integer drinking;
    /**
     * maritalStatus
     */
    private Integer maritalStatus;

    /**
     * visitCount
     */
    private Long visitCount;
    /**
     * likeCount
     */
    private Long likeCount;
    /**
     * giftCount
     */
    private Long giftCount;
    /**
     * followCount
     */
    private Long followCount;
    /**
     * fansCount
     */
    private Long fansCount;
    /**
     * 收入
     */
    private Integer salary;

    /**
     * 等级
     */
    private Integer rank;

    /**
     * 星座
     */
    private int constellation;
    /**
     * 生肖
     */
    private Integer zodiac;
    /**
     * Public and shared by reference. A ConcurrentHashMap rejects null keys and values, and this
     * map is not written to the Parcel, so an unparceled User starts with a fresh empty map.
     */
    public ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<>();
    private Integer bodyType;
    /**
     * 体重
     */
    private Double weight;
    /**
     * 身高
     */
    private Double height;

    /**
     * 理想对象
     */
    private Integer lookingFor = 2;
    /**
     * temperament
     */
    private Integer temperament;
    /**
     * userNumber
     */
    private Long userNumber;
    /**
     * latitude, longitude
     */
    private Double latitude,longitude;
    /**
     * housing
     */
    private Integer housing;
    /**
     * hasHouse
     */
    private Integer hasHouse;
    /** 1 once the user's data config has been asked for after a purchase. */
    private Integer dataConfigState;

    /**
     * Leaves each field at its declared default: gender 1, lookingFor 2, avatarUrl and coverUrl
     * empty strings, goodsMap an empty map, and boxed fields without initializers null.
     */
    public User() {

    }
    /**
     * Rebuilds a User by reading values in exactly the order writeToParcel wrote them. A change of
     * order or type on either side shifts every later read and corrupts the rest of the object.
     */
    protected User(Parcel in){
        sessionId=in.readString();
        // A null list written by writeStringList comes back as null here, not as an empty list.
        photoUrls =in.createStringArrayList();
        name=in.readString();
        education=in.readString();
        phone=in.readString();
        wechat=in.readString();
        company=in.readString();
        remark=in.readString();
        birthday=in.readString();
        signature=in.readString();
        job=in.readString();
        province=in.readString();
        city=in.readString();
        avatarUrl=in.readString();
        coverUrl=in.readString();
        hobby=in.readString();
        dateAddress=in.readString();
        constellation=in.readInt();
        nickname=in.readString();
        school=in.readString();
        vipLevel=in.readInt();
        bloodType=in.readString();
        qq=in.readString();
        hometown=in.readString();
        degree=in.readInt();
        ethnicity=in.readString();
        // vip travels as one byte. writeToParcel sends 1 or 0, and any nonzero byte reads as true.
        vip = in.readByte() != 0;
        minAge=in.readInt();
        age=in.readInt();
        gender=in.readInt();
        // -1 is the null marker. A stored -1 becomes null, so a real value of -1 cannot survive a
        // round trip: housing -1 is written as -1 and read back as null.
        housing=in.readInt();
        housing=(housing==-1?null:housing);
        createTime=in.readLong();
        createTime=(createTime==-1?null:createTime);
        // For doubles the marker only matches exactly -1.0. A distance of -1.0 returns as null,
        // while -1.5 is kept.
        distance=in.readDouble();
        distance=(distance==-1?null:distance);
        bodyType=in.readInt();
        bodyType=(bodyType==-1?null:bodyType);
        height=in.readDouble();
        height=(height==-1?null:height);
        salary=in.readInt();
        salary=(salary==-1?null:salary);
        // The field initializer's 2 is overwritten here, so a lookingFor that was null when
        // written arrives as null, not 2.
        lookingFor=in.readInt();
        lookingFor=(lookingFor==-1?null:lookingFor);
        temperament=in.readInt();
        temperament=(temperament==-1?null:temperament);
        // The long marker works the same way: a userNumber of -1 or null both read back as null.
        userNumber=in.readLong();
        userNumber=(userNumber==-1?null:userNumber);
        weight=in.readDouble();
        weight=(weight==-1?null:weight);
        zodiac=in.readInt();
        zodiac=(zodiac==-1?null:zodiac);
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
    public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }


    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * A new User starts with "", but a null written to the Parcel reads back as null, so callers
     * cannot count on a non-null value after unparceling.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl ){
        this.coverUrl=coverUrl;
    }

    /**
     * lastActive and lastOnline are not parceled, so they are lost when a User goes through a
     * Parcel.
     */
    public void setLastActive(Long lastActive) {
        this.lastActive = lastActive;
    }
    public Long getLastOnline() {
        return lastOnline;
    }

    public void setLastOnline(Long lastOnline) {
        this.lastOnline = lastOnline;
    }

    public void setHasChild(Integer hasChild) {
        this.hasChild = hasChild;
    }
    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }
    public void setDrinking(Integer drinking) {
        this.drinking = drinking;
    }

    public void setMaritalStatus(Integer maritalStatus ){
        this.maritalStatus=maritalStatus;
    }
    public int getDegree(){
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    /**
     * Stores the given reference without copying, so the caller and this User share one map, and a
     * null argument leaves goodsMap null.
     */
    public void setGoodsMap(ConcurrentHashMap<Integer, Goods> goodsMap) {
        this.goodsMap = goodsMap;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }


    public void setVisitCount(Long visitCount) {
        this.visitCount = visitCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public void setGiftCount(Long giftCount) {
        this.giftCount = giftCount;
    }

    public void setFollowCount(Long followCount) {
        this.followCount = followCount;
    }


    public void setFansCount (Long fansCount) {
        this.fansCount = fansCount;
    }


    public Integer getSalary() {
        return salary;
    }

    public void setSalary(Integer salary) {
        this.salary = salary;
    }

    public void setSchool(String school) {
        this.school = school;
    }
    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
    /**
     * The field is a primitive int, so the returned Integer is never null and defaults to 0.
     */
    public Integer getConstellation() {
        return constellation;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setConstellation(Integer constellation) {
        this.constellation = constellation;
    }

    public Integer getZodiac () {
        return zodiac;
    }

    public void setZodiac(Integer zodiac) {
        this.zodiac = zodiac;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getSignature ( ) {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Integer getBodyType() {
        return bodyType;
    }

    public void setBodyType(Integer bodyType){
        this.bodyType=bodyType;
    }

    public Integer getTemperament() {
        return temperament;
    }

    public void setTemperament(Integer temperament) {
        this.temperament = temperament;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height){
        this.height=height;
    }


    public Double getWeight() {
        return weight;
    }

    public void setWeight (Double weight) {
        this.weight = weight;
    }

    public String getJob () {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity () {
        return city;
    }

    public void setCity (String city) {
        this.city = city;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getDateAddress() {
        return dateAddress;
    }

    public void setDateAddress(String dateAddress) {
        this.dateAddress = dateAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * Null until set, or after a null or -1 was parceled. UserLinkSpan calls longValue() on this
     * for the logged-in user, so it must be set there.
     */
    public Long getUserNumber() {
        return userNumber;
    }


    public void setUserNumber(Long userNumber){
        this.userNumber=userNumber;
    }

    /**
     * Starts at 2 for a new User but can be null after setLookingFor(null) or after unparceling a
     * null.
     */
    public Integer getLookingFor() {
        return lookingFor;
    }

    public void setLookingFor(Integer lookingFor) {
        this.lookingFor = lookingFor;
    }

    /**
     * latitude and longitude have no initializer and are not parceled, so both are null until set
     * and null again after a Parcel round trip.
     */
    public Double getLatitude(){
        return latitude;
    }

    public void setLatitude(Double latitude){ this.latitude=latitude;}

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Null when unset or when -1.0 came through the Parcel.
     */
    public Double getDistance() {
        return distance;
    }
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getHousing(){
        return housing;
    }

    public void setHousing(Integer housing) {
        this.housing = housing;
    }

    public void setRemark(String remark){this.remark=remark;}
    public void setVipLevel(int vipLevel){this.vipLevel=vipLevel;}
    /**
     * Builds a one-line text of selected profile fields for logs. Null fields print as the text
     * null.
     */
    public String toDebugString()
    {
        return "User [name=" + "" + ", birthday=" + birthday + ", signature=" + signature +
            ", temperament=" + temperament + ", height=" + height + ", weight=" + weight
            + ", job=" + job + ", province=" + province + ", city=" + city + ", hobby="
            + hobby + ", dateAddress=" + dateAddress + ""+bodyType+"]";
    }
    /**
     * Writes fields in the order the Parcel constructor reads them. A new field must be added at
     * the same position on both sides. Each nullable number goes out as -1 when null: a null
     * height is written as -1.0 and a null zodiac as -1. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeStringList(photoUrls);
        dest.writeString(name);
        dest.writeString(education);
        dest.writeString(phone);
        dest.writeString(wechat);
        dest.writeString(company);
        dest.writeString(remark);
        dest.writeString(birthday);
        dest.writeString(signature);
        dest.writeString(job);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(avatarUrl);
        dest.writeString(coverUrl);
        dest.writeString(hobby);
        dest.writeString(dateAddress);
        dest.writeInt(constellation);
        dest.writeString(nickname);
        dest.writeString(school);
        dest.writeInt(vipLevel);
        dest.writeString(bloodType);
        dest.writeString(qq);
        dest.writeString(hometown);
        dest.writeInt(degree);
        dest.writeString(ethnicity);
        // true is sent as 1 and false as 0.
        dest.writeByte((byte)(vip?1:0));
        dest.writeInt(minAge);
        dest.writeInt(age);
        dest.writeInt(gender);
        // Each null check comes before unboxing, so null boxed fields write the marker instead of
        // throwing NullPointerException.
        dest.writeInt(housing==null?-1:housing);
        dest.writeLong(createTime==null?-1:createTime);
        dest.writeDouble(distance==null?-1:distance);
        dest.writeInt(bodyType==null?-1:bodyType);
        dest.writeDouble(height==null?-1:height);
        dest.writeInt(salary==null?-1:salary);
        dest.writeInt(lookingFor==null?-1:lookingFor);
        dest.writeInt(temperament==null?-1:temperament);
        dest.writeLong(userNumber==null?-1:userNumber);
        dest.writeDouble(weight==null?-1:weight);
        dest.writeInt(zodiac==null?-1:zodiac);
    }

    /**
     * 0 declares that the parceled data holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by name when unparceling a User.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of the given size whose entries are all null.
            return new User[size];
        }
    };

    /**
     * childCount, hasChild, drinking, maritalStatus and the counters have setters but are not
     * parceled.
     */
    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    public Integer getHasHouse() {
        return hasHouse;
    }

    public void setHasHouse(Integer hasHouse) {
        this.hasHouse = hasHouse;
    }

    public Integer getDataConfigState() {
        return dataConfigState;
    }

    public void setDataConfigState(Integer dataConfigState) {
        this.dataConfigState = dataConfigState;
    }
}
