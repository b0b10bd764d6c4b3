/*
 * Holds seven boolean switches, all false at construction: five test modes named zh, rb, yg, ya
 * and hb, a prompt flag and a release flag. Each mode has a getter and setter plus open and shut
 * shortcuts, open_test_mode_all and shut_test_mode_all set all five together, and getAllTextStatus
 * reports whether all five are on. prompt_status and release_status are left out of both the bulk
 * switches and getAllTextStatus.
 */
package com.zy.cpvb.utils;

public class TestUtil {

	private boolean zh_test_status = false;
	private boolean rb_test_status = false;
	private boolean yg_test_status = false;
	private boolean hb_test_status = false;
	private boolean ya_test_status = false;
	private boolean prompt_status = false;


	private boolean release_status = false;

	/**
	 * Re-assigns the same false values the field initializers already give.
	 */
	public TestUtil() {
		zh_test_status = false;
		rb_test_status = false;
		yg_test_status = false;
		ya_test_status = false;
		hb_test_status = false;
		prompt_status = false;
		release_status = false;
	}

	public boolean getZh_test_status() {
		return zh_test_status;
	}

	public void setZh_test_status(boolean zh_test_status) {
		this.zh_test_status = zh_test_status;
	}

	public boolean getRb_test_status() {
		return rb_test_status;
	}

	public void setRb_test_status(boolean rb_test_status) {
		this.rb_test_status = rb_test_status;
	}

	public boolean getYg_test_status() {
		return yg_test_status;
	}

	public void setYg_test_status(boolean yg_test_status) {
		this.yg_test_status = yg_test_status;
	}

	public boolean isPrompt_status() {
		return prompt_status;
	}

	public void setPrompt_status(boolean prompt_status) {
		this.prompt_status = prompt_status;
	}

	public boolean isRelease_status() {
		return release_status;
	}

	public void setRelease_status(boolean release_status) {
		this.release_status = release_status;
	}

	public boolean getYa_test_status() {
		return ya_test_status;
	}

	public void setYa_test_status(boolean ya_test_status) {
		this.ya_test_status = ya_test_status;
	}

	public boolean getHb_test_status() {
		return hb_test_status;
	}

	public void setHb_test_status(boolean hb_test_status) {
		this.hb_test_status = hb_test_status;
	}

	public boolean getAllTextStatus(){
		// False as soon as any one mode is off; for example, four modes open and hb shut gives
		// false.
		return 	(this.getZh_test_status() && this.getRb_test_status() && this.getYg_test_status() && this.getYa_test_status() && this.getHb_test_status());
	}
	/**
	 * Leaves prompt_status and release_status unchanged.
	 */
	public void shut_test_mode_all(){
		this.setZh_test_status(false);
		this.setRb_test_status(false);
		this.setYg_test_status(false);
		this.setYa_test_status(false);
		this.setHb_test_status(false);

	}
	public void open_test_mode_all(){
		this.setZh_test_status(true);
		this.setRb_test_status(true);
		this.setYg_test_status(true);
		this.setYa_test_status(true);
		this.setHb_test_status(true);
	}
	/**
	 * Sets release_status to true; use_release_addr sets it back to false.
	 */
	public  void use_beta_addr(){
		this.release_status = true;

	}

	public  void use_release_addr(){
		this.release_status = false;
	}

	/**
	 * caught_exception and no_caught_exception only toggle prompt_status, which is read through
	 * isPrompt_status.
	 */
	public void caught_exception(){
		this.prompt_status = true;
	}

	public void no_caught_exception(){
		this.prompt_status = false;
	}
	public void open_zh_test_mode() {
		this.setZh_test_status(true);
	}

	public void shut_zh_test_mode() {
		this.setZh_test_status(false);
	}

	public void open_rb_test_mode() {
		this.setRb_test_status(true);
	}

	public void shut_rb_test_mode() {
		this.setRb_test_status(false);
	}

	public void open_ya_test_mode() {
		this.setYa_test_status(true);
	}

	public void shut_ya_test_mode() {
		this.setYa_test_status(false);
	}

	public void open_hb_test_mode() {
		this.setHb_test_status(true);
	}

	public void shut_hb_test_mode() {
		this.setHb_test_status(false);
	}

	public void open_yg_test_mode() {
		this.setYg_test_status(true);
	}

	public void shut_yg_test_mode() {
		this.setYg_test_status(false);
	}


}
