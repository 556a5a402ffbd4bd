package com.melsanor.comm_core.entity;

/** EventBus event: the live room is to be muted while another page is open. */
public class SunLandLiveMute {
}
