/*
 * Declares a fixed set of named action constants with no fields or methods, so each constant
 * carries only its name and its ordinal position. Text turned into a constant through valueOf must
 * match a name exactly, including case, or the call throws IllegalArgumentException.
 */
package com.selsavan.base.enums;

public enum RestActionEnum {

    /* All Enquiry actions */
    todaysEnquiry,
    todaysEnquiryFollowups,
    addEnquiry,
    myEnquiry,
    enquiryList,
    followupList,
    myFollowupList,

    todaysRegistrations,
    studentRegistration,

    studentList,
    myStudentList,
    uploadData,
    uploadedList,
    feedbackList,
    deleteStudentFeedback,
    editStudent,
    manageStudPic,
    updateStudPic,
    discountApprove,

    addLiveStream,
    /**
     * valueOf and name() use the identifier exactly as written, so only the capitalised spelling
     * LiveClasses matches this constant.
     */
    LiveClasses,
    chat,
    chatAsDepartment,

    deleteStudent,

    allowToChangeEmiAmount,
    allowToGiveDiscount,
    addPayment,
    defineEmi,
    feeSchedule,
    attendanceSummary,
    addMoreDetails,
    readmission,
    
    showTotalCommittedAndPaidFee,
    showRemainingFee,
    showNIA,

    addLead,
    sendNotification,
    todaysLeads,
    todaysLeadsFollowups,
	myLead,

    leadList,
    leadFollowups,
    deleteLeadFollowup,

    myLeadFollowups,
    deleteLead,
    editLead,
    editLeadAadhaarData,

    attendanceInbox,

    addAttendance,

    addLectureDetail,
    addLectureAttendance,
    addExpense,
    expenseList,
    deleteExpense,
    pdcList,
    incomeList,
    myIncomeList,

    addBatchSchedule,
    myBatchSchedule,
    allBatchSchedule,

    applyLeave,
	myLeaves,

    manageUserPic,
    updateUserPic,
    updateUserStatus,

    reports,
    mbReports,

    empReviewReports,

    smsDLR,

    todaysIncome,
    todaysExpense,

    expectedIncome,

    addVisitor,
    visitorList,
    visitorOutMark,

    batchMaster,
    courseMaster,

    offlineAssignmentList,
    /**
     * Adding, removing or moving a constant shifts the ordinal of every constant after it.
     */
    myOfflineAssignmentList;
}
