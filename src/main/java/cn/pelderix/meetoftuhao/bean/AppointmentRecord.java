/*
 * Plain data holder for one appointment entry, pairing an AppointmentMessage with its serial
 * number, address, price and other details, all filled in by callers.
 */
package cn.pelderix.meetoftuhao.bean;

public class AppointmentRecord {
	private int serial;
	private AppointmentMessage message;
	private String remark;
	private int status;
	private String address;
	/**
	 * price and count are boxed, so they stay null until set, while serial and status start at 0.
	 */
	private Double price;
	private Integer count;

	public void setCount(Integer count) {
		this.count = count;
	}
	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public AppointmentMessage getMessage() {
		return message;
	}

	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
